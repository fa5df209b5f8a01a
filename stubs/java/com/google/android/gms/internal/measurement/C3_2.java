/*
 * Stands in for com.google.android.gms.internal.measurement.C3_2 of Play services measurement (not on
 * Maven Central): a flag set type.
 */
package com.google.android.gms.internal.measurement;

public final class C3_2 {
}
