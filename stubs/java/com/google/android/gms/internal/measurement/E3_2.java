/*
 * Stands in for com.google.android.gms.internal.measurement.E3_2 of Play services measurement (not on
 * Maven Central): the holder of the F3_2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class E3_2 {

    public static final FlagSetHolder b = new FlagSetHolder(new F3_2());
}
