/*
 * Stands in for recyclerview's ItemAnimator as the RecyclerView holds it (library internal).
 */
package app.recycler;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

public abstract class ItemAnimation extends DefaultItemAnimator {
    /** Whether a RecyclerView has a pending-animations runner posted. */
    public static final WeakHashMap<RecyclerView, Boolean> runnerPosted = new WeakHashMap<>();
}
