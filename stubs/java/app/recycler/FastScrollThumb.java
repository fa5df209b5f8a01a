/*
 * Stands in for recyclerview's FastScroller (library internal): its show/hide animator and
 * animation state (0 hidden, 1 showing, 2 shown, 3 hiding).
 */
package app.recycler;

import android.animation.ValueAnimator;

public final class FastScrollThumb {
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
    public int animationState;
}
