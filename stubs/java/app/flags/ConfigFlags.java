/*
 * Stands in for the list of Play services measurement's configuration flags (not on Maven
 * Central): every flag that the flag suppliers read.
 */
package app.flags;

import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.W2_2;
import com.google.android.gms.internal.measurement.Z2_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.x3_2;

import java.util.Arrays;
import java.util.List;

public final class ConfigFlags {

    public static final List entries = Arrays.asList(Z2_2.o0, Z2_2.f0, Z2_2.j0, Z2_2.l, Z2_2.Q,
            Z2_2.I, Z2_2.P, Z2_2.c0, Z2_2.C, Z2_2.S, q4_2.a, W2_2.a, h4_2.d, G3_2.a, P3_2.c, P3_2.g,
            f3_2.c, x3_2.a, D3_2.a);
}
