/*
 * Stands in for com.google.android.gms.internal.measurement.U2_2 of Play services measurement (not on
 * Maven Central): the holder of the V2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class U2_2 {

    public static final FlagSetHolder b = new FlagSetHolder(new V2());
}
