package com.velratro.android.security.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import activity.log.ActivityLogDatabase;

import app.database.SecurityDbHelper;

import com.velratro.android.security.privacy.PrivacyConfig;
import com.velratro.android.security.privacy.PrivacyMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

    private static Intent ringing(String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private static void mode(Context context, PrivacyMode mode) {
        PrivacyConfig config = new PrivacyConfig();
        config.enableCallFiltering();
        config.setCallFilteringMode(mode);
        config.save(context);
    }

    @Test
    public void olderReleaseReceiversCheckTheRingingNumberByTheMode() {
        Context context = RuntimeEnvironment.getApplication();
        new SecurityDbHelper(context, 1).addPhoneNumber("call_black_list", "+15551234");
        mode(context, PrivacyMode.BlackList);
        IncomingCallReceiver incoming = new IncomingCallReceiver();
        incoming.onReceive(context, ringing("+15551234"));
        assertEquals("+15551234", incoming.incomingNumber);
        assertFalse(incoming.isCallAllowed("+15551234"));
        assertTrue(incoming.isCallAllowed("+15559999"));
        mode(context, PrivacyMode.WhiteList);
        assertTrue("an empty white list lets every call through", incoming.isCallAllowed("+15559999"));

        // Below Nougat both receivers screen, but with no telephony service to end the call
        // nothing is blocked or logged.
        mode(context, PrivacyMode.BlackList);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            CallStateReceiver state = new CallStateReceiver();
            state.onReceive(context, ringing("+15551234"));
            assertEquals("+15551234", state.incomingNumber);
            new IncomingCallReceiver().onReceive(context, ringing("+15551234"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(0, new ActivityLogDatabase(context).getReadableDatabase()
                .rawQuery("SELECT * FROM activity_logs", null).getCount());
    }
}
