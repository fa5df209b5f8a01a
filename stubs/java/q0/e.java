// Stand-in for DefaultItemAnimator's change-animation listener (package-private in the served
// recyclerview): when the old (flag 0) or new (flag 1) view's animation ends, the view is reset and
// its holder leaves the running list.
package q0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class e extends AnimatorListenerAdapter {
    public final h animator;
    public final f_2 change;
    public final ViewPropertyAnimator animation;
    public final View view;
    public final int flag;

    public e(h animator, f_2 change, ViewPropertyAnimator animation, View view, int flag) {
        this.animator = animator;
        this.change = change;
        this.animation = animation;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        animation.setListener(null);
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        animator.r.remove(flag == 0 ? change.a : change.b);
    }
}
