package com.velratro.android.security.antitheft;

import static com.velratro.android.security.antitheft.AntiTheftFixture.click;
import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.velratro.android.security.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TheftProtectionMoreSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    @Test
    public void theTogglesAndLockScreenMessageAreSavedWhileProtectionIsOn() throws Exception {
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        ActivityController<TheftProtectionMoreSettingsActivity> controller =
                Robolectric.buildActivity(TheftProtectionMoreSettingsActivity.class).setup();
        TheftProtectionMoreSettingsActivity screen = controller.get();
        boolean restart = config.shouldLockOnRestart();
        boolean wipe = config.shouldWipeDeviceOnRepeatedWrongPIN();
        boolean sim = config.shouldLockOnSIMChange();

        screen.lockOnRestartToggle.performClick();
        screen.wipeOnWrongPinToggle.performClick();
        screen.lockOnSimChangeToggle.performClick();
        screen.lockScreenMsgInput.setText("Please call 555 0100");
        controller.pause().stop();

        AntiTheftConfig saved = AntiTheftFixture.reloaded();
        assertEquals(!restart, saved.shouldLockOnRestart());
        assertEquals(!wipe, saved.shouldWipeDeviceOnRepeatedWrongPIN());
        assertEquals(!sim, saved.shouldLockOnSIMChange());
        assertEquals("Please call 555 0100", saved.getLockScreenMsg());
    }

    @Test
    public void smsCommandsAskForContactsThenTrustedNumbersAreAddedAndDeleted() throws Exception {
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        TheftProtectionMoreSettingsActivity screen =
                Robolectric.buildActivity(TheftProtectionMoreSettingsActivity.class).setup().get();

        // Without contacts permission, turning SMS commands on asks for it (request 102).
        screen.smsCommandsToggle.performClick();
        assertEquals(102, Shadows.shadowOf(screen).getLastRequestedPermission().requestCode);
        Shadows.shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTrustedNumbersActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<AddTrustedNumbersActivity> numbers = Robolectric.buildActivity(AddTrustedNumbersActivity.class, opened).setup();
        AddTrustedNumbersActivity list = numbers.get();
        EditText input = list.findViewById(R.id.txt_number_to_add);
        for (String number : new String[]{"5550100", "5550199", "5550100"}) {
            input.setText(number);
            click(list, list.getString(R.string.add_button_label));
        }
        assertEquals(Arrays.asList("5550100", "5550199"), config.getTrustedNumbers());
        config.setSMSCommandsStatus(true);

        ListView rows = list.findViewById(R.id.list_privacy_contacts);
        Shadows.shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.row_action_button).performClick();
        assertEquals(Arrays.asList("5550199"), config.getTrustedNumbers());
        assertTrue(config.isSMSCommandsEnabled());
        Shadows.shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.row_action_button).performClick();
        assertTrue(config.getTrustedNumbers().isEmpty());
        assertFalse(config.isSMSCommandsEnabled());
        numbers.pause().stop();
        assertTrue(AntiTheftFixture.reloaded().getTrustedNumbers().isEmpty());
    }
}
