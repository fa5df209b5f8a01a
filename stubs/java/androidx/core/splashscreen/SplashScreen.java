// Stand-in for androidx.core:core-splashscreen's SplashScreen: the library is served, but its
// resources name API 31 platform attributes that Debian's aapt can't link against the API 29
// framework. The app's theme sets no splash-screen theme to swap, so installing leaves the
// activity's theme as it is.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {
    public final Activity activity;

    SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen(activity);
    }
}
