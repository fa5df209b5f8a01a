/*
 * Stands in for com.google.android.gms.internal.measurement.f4_2 of Play services measurement (not on
 * Maven Central): the supplier of a flag set.
 */
package com.google.android.gms.internal.measurement;

public final class f4_2 {

    public static final InstanceSupplier b = new InstanceSupplier(new Object());
}
