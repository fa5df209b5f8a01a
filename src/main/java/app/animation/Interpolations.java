/*
 * Shared interpolation helpers: ready-made LinearInterpolator and material easing curves, plus
 * linear blending between two values by a fraction.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

public abstract class Interpolations {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final TimeInterpolator accelerateCurve = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public static final TimeInterpolator defaultCurve = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    public static final TimeInterpolator decelerateCurve = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;

    static {
        new DecelerateInterpolator();
    }

    /**
     * The fraction is not clamped, so values outside 0 to 1 extrapolate; e.g. lerp(10, 20, 0.25) =
     * 12.5.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    /**
     * Maps value from the startTime to endTime window onto lowValue to highValue and clamps
     * outside it; e.g. (0, 100, 200, 400, 300) gives 50. Equal start and end times never divide by
     * zero, because the first check returns first.
     */
    public static float lerpClamped(float lowValue, float highValue, float startTime, float endTime, float value) {
        if (value <= startTime) {
            return lowValue;
        }
        if (value >= endTime) {
            return highValue;
        }
        return lerp(lowValue, highValue, (value - startTime) / (endTime - startTime));
    }

    /**
     * Math.round rounds halves up, so lerpInt(0.5f, 3, 6) = 3 + round(1.5) = 5.
     */
    public static int lerpInt(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
