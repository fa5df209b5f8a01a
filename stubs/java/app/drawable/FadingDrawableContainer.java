/*
 * Stands in for appcompat's DrawableContainerCompat (library internal): a drawable that fades
 * between its children one animation frame at a time.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

public abstract class FadingDrawableContainer extends Drawable {

    /** Advances the fade by one frame, scheduling the next when schedule is set. */
    public abstract void animateFrame(boolean schedule);
}
