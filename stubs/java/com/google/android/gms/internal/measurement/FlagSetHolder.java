/*
 * Stands in for com.google.android.gms.internal.measurement.FlagSetHolder of Play services measurement (not on
 * Maven Central): the holder of a flag set supplier.
 */
package com.google.android.gms.internal.measurement;

public final class FlagSetHolder {

    public final InstanceSupplier a;

    public FlagSetHolder(Object flagSet) {
        this.a = new InstanceSupplier(flagSet);
    }
}
