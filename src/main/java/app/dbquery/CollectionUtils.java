/*
 * Collects a Sequence into a List, returning EmptyList.INSTANCE when the sequence has no
 * elements and the result of CollectionsKt.listOf when it has exactly one.
 */
package app.dbquery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.sequences.Sequence;

public abstract class CollectionUtils extends BaseUtils {

    // Collects the sequence into a list; empty and single-element sequences use dedicated list forms
    public static List toList(Sequence sequence) {

        Iterator iterator = sequence.iterator();

        if (!iterator.hasNext())
            return EmptyList.INSTANCE;

        Object obj = iterator.next();

        if (!iterator.hasNext()) {

            return CollectionsKt.listOf(obj);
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
