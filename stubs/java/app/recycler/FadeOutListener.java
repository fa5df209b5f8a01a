/*
 * Stands in for DefaultItemAnimator's add-animation listener (library internal): when the fade
 * ends it restores the view and drops the holder from the running adds.
 */
package app.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final StandardItemAnimation animator;
    public final ItemHolder holder;
    public final ViewPropertyAnimator itemAnimator;
    public final View view;

    public FadeOutListener(StandardItemAnimation animator, ItemHolder holder, ViewPropertyAnimator itemAnimator, View view) {
        this.animator = animator;
        this.holder = holder;
        this.itemAnimator = itemAnimator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        itemAnimator.setListener(null);
        view.setAlpha(1.0F);
        animator.runningAdds.remove(holder);
        animator.dispatchAddFinished(holder);
    }
}
