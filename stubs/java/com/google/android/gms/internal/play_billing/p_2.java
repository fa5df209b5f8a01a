// Stand-in for Play Billing's internal immutable list (Play Billing is not served).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public final class p_2 extends AbstractList<Object> {
    private final Object[] items;

    p_2(Collection<?> items) {
        this.items = items.toArray();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
