/*
 * The list state that CallbackAdapter's copy of the RecyclerView position updates works on: the
 * attached children (e), the recycler with its cache (b), the layout state (o0) and the
 * items-added-or-removed (r0) and items-changed (s0) marks.
 */
package app.recycler;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class RecyclerHost extends FrameLayout {
    public final Children e = new Children();
    public final ViewRecycler b = new ViewRecycler();
    public final LayoutState o0 = new LayoutState();
    public boolean r0;
    public boolean s0;

    public RecyclerHost(Context context) {
        super(context);
    }

    /** The holder an item view carries in its tag, or null for a view that is not an item. */
    public static ViewHolder I(View view) {
        return view == null || !(view.getTag() instanceof ViewHolder) ? null : (ViewHolder) view.getTag();
    }

    public final class Children {
        public final ArrayList<View> hiddenViews = new ArrayList<>();

        public int getAllChildCount() {
            return getChildCount();
        }

        public View getAllChildAt(int index) {
            return getChildAt(index);
        }
    }

    public static final class LayoutState {
        public boolean structureChanged;
    }
}
