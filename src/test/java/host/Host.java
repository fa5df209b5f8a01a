package host;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;

/** The part of Android's start that Robolectric leaves to the test: the manifest's providers. */
public final class Host {
    private Host() {
    }

    /** Creates the start-up provider that the manifest declares, which initialises WorkManager. */
    public static void boot() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.velratro.android.security.androidx-startup");
    }
}
