/*
 * Stands in for com.google.android.gms.internal.measurement.InstanceSupplier of Play services measurement (not on
 * Maven Central): the supplier of one flag set instance.
 */
package com.google.android.gms.internal.measurement;

public final class InstanceSupplier {

    public final Object a;

    public InstanceSupplier(Object a) {
        this.a = a;
    }

    public Object get() {
        return a;
    }
}
