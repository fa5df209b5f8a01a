/*
 * Static wrappers around platform window-insets APIs that build animation objects and bounds, set
 * insets on a builder and toggle system bar appearance bits.
 */
package app.ui;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation createAnimation(int type, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(type, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    /**
     * The returned Insets is discarded, so this call only reads the insets for the given type and
     * changes nothing.
     */
    public static void requestInsets(WindowInsets insets, int type) {
        insets.getInsets(type);
    }

    /**
     * setSystemBarsAppearance takes an appearance and a mask and updates only the bits in the
     * mask, so passing 8 as both sets that bit, passing 0 with mask 8 clears it, and other
     * appearance bits stay as they are.
     */
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }

    /**
     * Works like the status-bar pair above, but on bit 16.
     */
    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16);
    }
}
