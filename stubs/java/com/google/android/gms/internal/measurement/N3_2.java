/*
 * Stands in for com.google.android.gms.internal.measurement.N3_2 of Play services measurement (not on
 * Maven Central): the supplier of a flag set, and its read of that set.
 */
package com.google.android.gms.internal.measurement;

public final class N3_2 {

    public static final InstanceSupplier b = new InstanceSupplier(new Object());

    public static Object b() {
        return b.get();
    }
}
