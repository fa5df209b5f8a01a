/*
 * Holds constants for the app: the default mode value and a licence check period.
 */
package app.common;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Application wide constants/default values for
 * most of the time used properties.
 *
 */
public final class AppDefaults {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    /**
     * Fourteen days in milliseconds is 14 × 86,400,000 = 1,209,600,000.
     */
    public static final long NETWORK_LICENSE_CHK_PERIOD = TimeUnit.DAYS.toMillis(14);
}
