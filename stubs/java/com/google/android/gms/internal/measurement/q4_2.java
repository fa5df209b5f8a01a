/*
 * Stands in for com.google.android.gms.internal.measurement.q4_2 of Play services measurement (not on
 * Maven Central): flags read as Boolean.
 */
package com.google.android.gms.internal.measurement;

public final class q4_2 {

    public static final MeasurementFlag a = new MeasurementFlag(Boolean.FALSE);
}
