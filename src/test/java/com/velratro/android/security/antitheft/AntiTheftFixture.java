package com.velratro.android.security.antitheft;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratro.android.security.antitheft.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Test set-up shared by the anti-theft tests (not a test). */
public final class AntiTheftFixture {
    private AntiTheftFixture() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Forgets the configs cached in static fields by earlier tests (prefs are fresh for each test)
     * and saves a paid product licence, as an activated premium install has it.
     */
    public static void paidInstall() throws Exception {
        clear(AntiTheftConfig.class, "instance");
        clear(TrustedSIMConfig.class, "mInstance");
        clear(com.velratro.android.security.registration.RegistrationStatus.class, "instance");
        com.velratro.android.security.registration.RegistrationStatus status =
                com.velratro.android.security.registration.RegistrationStatus.load(context());
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        status.save(context());
    }

    /** Anti-theft registered with the tracker, with a PIN, as registration leaves it. */
    public static AntiTheftConfig registered(String pin) {
        AntiTheftConfig config = AntiTheftConfig.load(context());
        config.setRegistrationStatus(RegistrationStatus.RegistrationComplete);
        config.setDeviceId("device-1");
        config.setEmail("owner@example.com");
        config.setPassword("secret12");
        config.setPin(pin);
        config.save(context());
        return config;
    }

    /** The config as stored, read again past the cached instance. */
    public static AntiTheftConfig reloaded() {
        try {
            clear(AntiTheftConfig.class, "instance");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return AntiTheftConfig.load(context());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (background work included), at most 40 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing this text, as the user taps it. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
