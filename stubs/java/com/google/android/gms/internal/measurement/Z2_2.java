/*
 * Stands in for com.google.android.gms.internal.measurement.Z2_2 of Play services measurement (not on
 * Maven Central): flags read as Long, and one as String.
 */
package com.google.android.gms.internal.measurement;

public final class Z2_2 {

    public static final MeasurementFlag o0 = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag f0 = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag j0 = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag Q = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag I = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag P = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag c0 = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag C = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag S = new MeasurementFlag(Long.valueOf(0L));
    public static final MeasurementFlag l = new MeasurementFlag("");
}
