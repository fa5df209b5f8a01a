// Stand-in for Play Billing's internal list helpers (Play Billing is not served).
package com.google.android.gms.internal.play_billing;

import java.util.Collection;
import java.util.Collections;

public final class s_2 {
    /** The empty list. */
    public static final p_2 b = new p_2(Collections.emptyList());

    /** An immutable copy of items. */
    public static p_2 l(Collection<?> items) {
        return new p_2(items);
    }
}
