/*
 * Stands in for com.google.android.gms.internal.measurement.o4_2 of Play services measurement (not on
 * Maven Central): the holder of the p4_2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class o4_2 {

    public static final FlagSetHolder b = new FlagSetHolder(new p4_2());
}
