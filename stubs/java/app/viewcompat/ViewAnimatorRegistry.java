/*
 * Stands in for ViewCompat's registry of view animators (androidx.core internal).
 */
package app.viewcompat;

import java.util.WeakHashMap;

public final class ViewAnimatorRegistry {
    public static final WeakHashMap animatorMap = new WeakHashMap();
}
