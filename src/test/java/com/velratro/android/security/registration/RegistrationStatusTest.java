package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.velratro.android.security.R;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationStatusTest {
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("registration_status", 0);

    @Before
    public void setUp() throws Exception {
        RegistrationFixture.fresh(context);
    }

    @Test
    public void aFirstRunIsAnUnsavedThirtyDayTrial() {
        RegistrationStatus status = RegistrationStatus.load(context);
        assertEquals(SubscriptionType.TRIAL, status.getSubscriptionType());
        assertTrue(Math.abs(status.getExpires_On() - System.currentTimeMillis() - 30 * DAY) < 60000);
        assertTrue(status.isRegistered());
        assertFalse(status.isPremiumActivated());
        assertNull(prefs.getString("status", null));
    }

    @Test
    public void aSavedStatusLoadsBackAndTheChecksFollowTypeAndExpiry() throws Exception {
        RegistrationStatus status = RegistrationStatus.load(context);
        status.setSubscriptionType(SubscriptionType.PAID);
        status.setExpires_On(System.currentTimeMillis() + DAY);
        status.setKey("abcde-fghi-jklm-nopq-rstu");
        status.setRegStatus(RegStatus.SuccessOnFirstTime);
        status.save(context);
        RegistrationFixture.forgetStatus();
        RegistrationStatus loaded = RegistrationStatus.load(context);
        assertEquals("abcdefghijklmnopqrstu", loaded.getKey());
        assertEquals("ABCDE-FGHI-JKLM-NOPQ-RSTU", loaded.getKeyWithHyphen());
        assertEquals(RegStatus.SuccessOnFirstTime, loaded.getRegStatus());
        assertTrue(loaded.isPremiumActivated());
        assertTrue(loaded.isRegistered());

        loaded.setExpires_On(System.currentTimeMillis() - 1);
        assertFalse(loaded.isPremiumActivated());
        assertFalse(loaded.isRegistered());
        loaded.setSubscriptionType(SubscriptionType.AFFILIATE);
        loaded.setExpires_On(System.currentTimeMillis() + DAY);
        assertFalse(loaded.isRegistered());
        loaded.setSubscriptionType(SubscriptionType.PAID);
        loaded.deActivate();
        assertEquals(SubscriptionType.UNKNOWN, loaded.getSubscriptionType());
        assertEquals(SubscriptionStatus.NOT_ACTIVATED, loaded.getSubscriptionStatus());
        assertFalse(loaded.isPremiumActivated());
    }

    @Test
    public void theOldDateFormIsConvertedOnceAndWrittenBack() throws Exception {
        prefs.edit().putString("status", "{\"mSubscriptionType\":\"PAID\",\"mExpiresOn\":\"Jan 5, 2099 10:00:00 AM\","
                + "\"installedOn\":\"Mar 2, 2020 9:00:00 AM\"}").commit();
        RegistrationStatus status = RegistrationStatus.load(context);
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(status.getExpires_On());
        assertEquals(2099, expiry.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, expiry.get(Calendar.MONTH));
        assertEquals(5, expiry.get(Calendar.DAY_OF_MONTH));
        assertTrue(status.isPremiumActivated());
        JSONObject stored = new JSONObject(prefs.getString("status", null));
        assertFalse(stored.has("mExpiresOn"));
        assertFalse(stored.has("installedOn"));
        assertEquals(status.getExpires_On(), stored.getLong("mExpires_On"));
        assertTrue(stored.getLong("installed_On") > 0);

        RegistrationFixture.forgetStatus();
        prefs.edit().putString("status", "{\"mSubscriptionType\":\"PAID\",\"mExpiresOn\":\"Jan 5, 2020\"}").commit();
        assertFalse(RegistrationStatus.load(context).isPremiumActivated());
    }

    @Test
    public void codesMapToTheirConstants() {
        assertEquals(RegStatus.LicenseExceededForSingleUser, RegStatus.fromInteger(10));
        assertEquals(RegStatus.InvalidInformationSent, RegStatus.fromInteger(22));
        assertEquals(RegStatus.InvalidInformationSent, RegStatus.fromInteger(23));
        assertEquals(RegStatus.UnKnowStatus, RegStatus.fromInteger(0));
        assertEquals(RegStatus.UnKnowStatus, RegStatus.fromInteger(99));
        assertEquals(context.getString(R.string.invalid_prod_key), RegStatus.InCorrectSerialNumber.toString());
        assertEquals("UnKnowStatus", RegStatus.UnKnowStatus.toString());
        assertEquals("", RegStatus.MultiUserSerialNumber.toString());

        for (SubscriptionType type : SubscriptionType.values()) {
            assertEquals(type, SubscriptionType.fromInteger(type.toInteger()));
        }
        assertNull(SubscriptionType.fromInteger(4));
        for (SubscriptionStatus status : SubscriptionStatus.values()) {
            assertEquals(status, SubscriptionStatus.fromInteger(status.toInteger()));
        }
        assertEquals(SubscriptionStatus.ISP_LICENSE_TYPE, SubscriptionStatus.fromInteger(3));
        assertNull(SubscriptionStatus.fromInteger(2));
    }
}
