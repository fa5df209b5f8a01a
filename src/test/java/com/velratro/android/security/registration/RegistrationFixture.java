package com.velratro.android.security.registration;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Test support for the registration tests: status cache, waiting, the registration service. */
public final class RegistrationFixture {
    private RegistrationFixture() {
    }

    /** Forgets the process cache of RegistrationStatus, so load reads what prefs hold. */
    public static void forgetStatus() throws Exception {
        Field instance = RegistrationStatus.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Starts a test from no stored status: the cache is static, so the application of this test
     * may have loaded and saved the status an earlier test left in it.
     */
    public static void fresh(Context context) throws Exception {
        forgetStatus();
        context.getSharedPreferences("registration_status", 0).edit().clear().commit();
    }

    /** The next start of ProductRegistrationService that activity asked for, or null. */
    public static Intent nextRegistration(android.app.Activity activity) {
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedService();
        } while (next != null && !ProductRegistrationService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** Stores a status of the given type and expiry, as a licence server reply would leave it. */
    public static void store(Context context, SubscriptionType type, long expiresOn) throws Exception {
        forgetStatus();
        RegistrationStatus status = RegistrationStatus.load(context);
        status.setSubscriptionType(type);
        status.setExpires_On(expiresOn);
        status.save(context);
        forgetStatus();
    }

    /** Runs the main looper until condition holds (background threads answer meanwhile), 20 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the service that the given start intent names, as the system would. */
    public static <T extends Service> T run(Class<T> type, Intent start) {
        return Robolectric.buildService(type, start).create().startCommand(0, 1).get();
    }

    /** The view whose text is text, under root. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
