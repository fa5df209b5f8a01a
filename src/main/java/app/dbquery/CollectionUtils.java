/*
 * Collects an ItemSequence into a List, returning EmptyList.items when the sequence has no
 * elements and the result of ForegroundServiceCompat.listOf when it has exactly one.
 */
package app.dbquery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.EmptyList;

import compat.ForegroundServiceCompat;

public abstract class CollectionUtils extends BaseUtils {

    // Collects the sequence into a list; empty and single-element sequences use dedicated list forms
    public static List toList(ItemSequence sequence) {

        Iterator iterator = sequence.iterator();

        if (!iterator.hasNext())
            return EmptyList.items;

        Object obj = iterator.next();

        if (!iterator.hasNext()) {

            return ForegroundServiceCompat.listOf(obj);
        }

        // Reached only with two or more elements; the element already taken from the iterator goes
        // in first so the list keeps sequence order.
        ArrayList arrayList = new ArrayList<>();

        arrayList.add(obj);

        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }

        return arrayList;
    }
}
