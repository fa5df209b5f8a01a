/*
 * The holders kept aside for reuse: recycleCachedViewAt moves one from the cache to the pool.
 */
package app.recycler;

import java.util.ArrayList;

public final class ViewRecycler {
    public final ArrayList<ViewHolder> cachedViews = new ArrayList<>();
    public final ArrayList<ViewHolder> pool = new ArrayList<>();

    public void recycleCachedViewAt(int index) {
        pool.add(cachedViews.remove(index));
    }
}
