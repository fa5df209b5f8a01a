/*
 * Stands in for com.google.android.gms.internal.measurement.B3_2 of Play services measurement (not on
 * Maven Central): the holder of the C3_2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class B3_2 {

    public static final FlagSetHolder b = new FlagSetHolder(new C3_2());
}
