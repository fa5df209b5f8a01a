/*
 * Stands in for com.google.android.gms.internal.measurement.v3_2 of Play services measurement (not on
 * Maven Central): the holder of the w3_2 flag set.
 */
package com.google.android.gms.internal.measurement;

public final class v3_2 {

    public static final FlagSetHolder b = new FlagSetHolder(new w3_2());
}
