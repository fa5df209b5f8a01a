/*
 * The bounds callback of a RecyclerView layout manager (recyclerview's package-private
 * ViewBoundsCheck.Callback): the child at an index, the parent's start and end edges, and a
 * child's start and end edges.
 */
package q0;

import android.view.View;

public interface f0_2 {

    View c(int index);

    int i();

    int j();

    int k(View view);

    int l(View view);
}
