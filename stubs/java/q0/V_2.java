// Stand-in for RecyclerView.ViewHolder as DefaultItemAnimator's internals see it: its item view (a).
package q0;

import android.view.View;

public class V_2 {
    public final View a;

    public V_2(View itemView) {
        this.a = itemView;
    }
}
