/*
 * Stands in for com.google.android.gms.internal.measurement.P3_2 of Play services measurement (not on
 * Maven Central): flags read as Boolean.
 */
package com.google.android.gms.internal.measurement;

public final class P3_2 {

    public static final MeasurementFlag c = new MeasurementFlag(Boolean.FALSE);
    public static final MeasurementFlag g = new MeasurementFlag(Boolean.FALSE);
}
