/*
 * Stands in for com.google.android.gms.internal.measurement.MeasurementFlag of Play services measurement (not on
 * Maven Central): a configuration flag; with no measurement service here it always reads its
 * default value.
 */
package com.google.android.gms.internal.measurement;

public final class MeasurementFlag {

    public final Object defaultValue;

    public MeasurementFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object b() {
        return defaultValue;
    }
}
