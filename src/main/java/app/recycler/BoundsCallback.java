/*
 * Gives a bounds check the parent's start and end edges, a child's start and end edges, and the
 * child at an index.
 */
package app.recycler;

import android.view.View;

public interface BoundsCallback {

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);

    View getChildAt(int index);
}
