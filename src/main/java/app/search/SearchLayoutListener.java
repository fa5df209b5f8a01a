/*
 * Listens for layout changes, and mode decides what it does: mode 0 is tied to a
 * BottomAppBar.Behavior target, and any other mode treats the target as a SearchView. In that case
 * it re-sizes and re-positions the drop-down of the SearchView's search text view so that it
 * lines up with its drop-down anchor, allowing for the drop-down background's padding, the search
 * plate's left padding and an extra icon offset.
 */
package app.search;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar;

import androidx.appcompat.widget.ViewUtils;

public final class SearchLayoutListener implements View.OnLayoutChangeListener {

    public final int mode;
    public final Object target;

    public SearchLayoutListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                ((BottomAppBar.Behavior) this.target).getClass();
                throw null;
            default:
                SearchView searchView = (SearchView) this.target;
                View view2 = searchView.findViewById(((AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).getDropDownAnchor());
                // Sizing is skipped until the anchor is wider than one pixel, so no drop-down geometry is
                // computed from a view that has no usable width yet.
                if (view2.getWidth() <= 1) {
                    return;
                }
                // Align the suggestion drop-down with the anchor view.
                Resources resources = searchView.getContext().getResources();
                int paddingLeft = searchView.findViewById(androidx.appcompat.R.id.search_plate).getPaddingLeft();
                Rect rect = new Rect();
                boolean isRtl = ViewUtils.isLayoutRtl(searchView);
                // The extra shift is the sum of two dimension resources and is applied only when
                // the search view is iconified by default; otherwise it is zero.
                int iconOffset =
                        searchView.isIconfiedByDefault()
                                ? resources.getDimensionPixelSize(2131165225)
                                + resources.getDimensionPixelSize(2131165226)
                                : 0;
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                autoCompleteTextView.getDropDownBackground().getPadding(rect);
                // In RTL only the background's left padding is undone. In LTR the offset is the plate's
                // left padding minus the background padding and icon offset; e.g. paddingLeft 16,
                // rect.left 8 and iconOffset 0 give 8.
                autoCompleteTextView.setDropDownHorizontalOffset(
                        isRtl
                                ? -rect.left
                                : paddingLeft - (rect.left + iconOffset));
                // The width is the anchor's width plus both background paddings and the icon offset,
                // less the plate's left padding; e.g. 300 + 8 + 8 + 0 - 16 gives 300.
                autoCompleteTextView.setDropDownWidth(
                        view2.getWidth() + rect.left + rect.right + iconOffset - paddingLeft);
                return;
        }
    }
}
