package com.velratro.android.security.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import activity.log.ActivityLogDatabase;

import app.database.SecurityDbHelper;

import com.velratro.android.security.privacy.PrivacyConfig;
import com.velratro.android.security.privacy.PrivacyListActivityTest;
import com.velratro.android.security.privacy.PrivacyMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;

@RunWith(RobolectricTestRunner.class)
public class K7CallScreeningServiceTest {

    private Context context;

    @Before
    public void lists() {
        context = RuntimeEnvironment.getApplication();
        SecurityDbHelper numbers = new SecurityDbHelper(context, 1);
        numbers.addPhoneNumber("call_black_list", "+15551234");
        numbers.addPhoneNumber("call_white_list", "+15550007");
    }

    private static void configure(Context context, PrivacyMode mode, boolean unknownCallers) {
        PrivacyConfig config = new PrivacyConfig();
        config.enableCallFiltering();
        config.setCallFilteringMode(mode);
        config.setUnknownCallFilterEnabled(unknownCallers);
        config.save(context);
    }

    /** Screens one call and answers whether it was refused. */
    private static boolean refused(String number, int direction) {
        K7CallScreeningService service = Robolectric.setupService(K7CallScreeningService.class);
        Call.Details call = CallDetailsBuilder.newBuilder()
                .setHandle(Uri.parse("tel:" + number)).setCallDirection(direction).build();
        service.onScreenCall(call);
        CallScreeningService.CallResponse response = shadowOf(service).getLastRespondToCallInput().get().getCallResponse();
        assertEquals(response.getDisallowCall(), response.getRejectCall());
        return response.getDisallowCall();
    }

    private static boolean refused(String number) {
        return refused(number, Call.Details.DIRECTION_INCOMING);
    }

    @Test
    public void blackListModeRefusesAListedCallerAndLogsItAsBlocked() {
        configure(context, PrivacyMode.BlackList, false);
        assertTrue(refused("+15551234"));
        assertFalse(refused("+15559999"));
        try (Cursor rows = new ActivityLogDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM activity_logs", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("CallBlocked", rows.getString(1));
            assertEquals("Blocked call from +15551234.", rows.getString(2));
        }
    }

    @Test
    public void eachModeDecidesByItsOwnRule() {
        configure(context, PrivacyMode.WhiteList, false);
        assertFalse(refused("+15550007"));
        assertTrue(refused("+15559999"));
        assertFalse("outgoing calls are never screened", refused("+15559999", Call.Details.DIRECTION_OUTGOING));

        // Unknown callers: a number in the contacts passes, any other is refused.
        Robolectric.setupContentProvider(PrivacyListActivityTest.Contacts.class, "com.android.contacts");
        configure(context, PrivacyMode.BlackList, true);
        assertTrue(refused("+15551234"));
        assertTrue(refused("+15559999"));
        assertFalse(refused("+15550007"));
        configure(context, PrivacyMode.Disabled, true);
        assertTrue(refused("+15559999"));
        assertFalse(refused("+15550007"));

        // Filtering off lets every call through.
        PrivacyConfig off = PrivacyConfig.load(context);
        off.disableCallFiltering();
        off.save(context);
        assertFalse(refused("+15551234"));
    }
}
