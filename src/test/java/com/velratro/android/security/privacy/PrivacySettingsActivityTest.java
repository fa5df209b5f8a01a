package com.velratro.android.security.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;

import com.velratro.android.security.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    private static final String EXTRA_ROLE_NAME = "android.intent.extra.ROLE_NAME";

    @Before
    public void boot() {
        Host.boot();
    }

    private static void holdScreeningRole() {
        RoleManager roles = RuntimeEnvironment.getApplication().getSystemService(RoleManager.class);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
    }

    @Test
    public void callFilteringAsksForTheScreeningRoleThenSavesEachChoice() {
        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        assertFalse(screen.callToggle.isChecked());
        assertFalse(screen.callBlackListButton.isEnabled());

        screen.callToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.callToggle.isChecked());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1002, request.requestCode);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertEquals(RoleManager.ROLE_CALL_SCREENING, request.intent.getStringExtra(EXTRA_ROLE_NAME));

        holdScreeningRole();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(screen.callToggle.isChecked());
        assertTrue(screen.callBlackListButton.isEnabled());
        assertTrue(PrivacyConfig.load(screen).isCallFilteringEnabled());

        ((RadioButton) screen.findViewById(R.id.contact_radiobutton)).performClick();
        assertEquals(PrivacyMode.WhiteList, PrivacyConfig.load(screen).getCallFilteringMode());
        screen.unknownCallToggle.performClick();
        assertTrue(PrivacyConfig.load(screen).isUnknownCallFilterEnabled());
    }

    @Test
    public void storedStateIsShownAndTheRefusedOrCancelledChangesAreUndone() {
        holdScreeningRole();
        PrivacyConfig stored = new PrivacyConfig();
        stored.enableCallFiltering();
        stored.setCallFilteringMode(PrivacyMode.BlackList);
        stored.save(RuntimeEnvironment.getApplication());

        PrivacySettingsActivity screen = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        assertTrue(screen.callToggle.isChecked());
        assertEquals(R.id.unknown_radiobutton, screen.callModeGroup.getCheckedRadioButtonId());

        // SMS filtering cannot be turned on: the toggle flips back with a message.
        screen.smsToggle.performClick();
        assertFalse(screen.smsToggle.isChecked());
        assertEquals(screen.getString(R.string.sms_filter_on_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(PrivacyConfig.load(screen).isSmsFilteringEnabled());

        // Turning call filtering off clears the mode and locks the call controls.
        screen.callToggle.performClick();
        PrivacyConfig saved = PrivacyConfig.load(screen);
        assertFalse(saved.isCallFilteringEnabled());
        assertEquals(-1, screen.callModeGroup.getCheckedRadioButtonId());
        assertFalse(screen.callWhiteListRadio.isEnabled());

        // A refused role request leaves filtering off.
        RoleManager roles = screen.getSystemService(RoleManager.class);
        shadowOf(roles).removeHeldRole(RoleManager.ROLE_CALL_SCREENING);
        screen.callToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.callToggle.isChecked());
        assertFalse(PrivacyConfig.load(screen).isCallFilteringEnabled());
        assertEquals(screen.getString(R.string.prompt_cancel_setdefault), ShadowToast.getTextOfLatestToast());
    }
}
