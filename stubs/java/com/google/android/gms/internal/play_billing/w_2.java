// Stand-in for Play Billing's internal constants (Play Billing is not served): e is the empty
// purchase list handed over when a query can't run.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class w_2 {
    public static final List e = Collections.emptyList();
}
