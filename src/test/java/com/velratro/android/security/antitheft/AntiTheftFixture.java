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

/** Set-up shared by the anti-theft, location and backup tests (not a test). */
public final class AntiTheftFixture {
    private AntiTheftFixture() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the configs cached in static fields by earlier tests and saves a paid licence. */
    public static void paidInstall() throws Exception {
        clear(TrustedSIMConfig.class, "mInstance");
        clear(com.velratro.android.security.registration.RegistrationStatus.class, "instance");
        reloaded();
        com.velratro.android.security.registration.RegistrationStatus status =
                com.velratro.android.security.registration.RegistrationStatus.load(context());
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        status.save(context());
    }

    /** Anti-theft as registration leaves it, with this PIN. */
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
    public static AntiTheftConfig reloaded() throws Exception {
        clear(AntiTheftConfig.class, "instance");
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

    /** Taps the clickable view showing this text. */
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
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
