/*
 * Stands in for com.google.android.gms.internal.measurement.d3 of Play services measurement (not on
 * Maven Central): the holder of the e3_2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class d3 {

    public static final FlagSetHolder b = new FlagSetHolder(new e3_2());
}
