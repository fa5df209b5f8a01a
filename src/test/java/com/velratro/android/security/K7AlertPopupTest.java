package com.velratro.android.security;

import static org.junit.Assert.*;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velratro.android.security.receiver.DeviceSecurityAdminReceiver;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class K7AlertPopupTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void activateAsksForDeviceAdminAndTheGrantClosesThePopup() {
        ActivityController<K7AlertPopup> controller = Robolectric.buildActivity(K7AlertPopup.class).setup();
        K7AlertPopup popup = controller.get();
        popup.findViewById(R.id.button_activate).performClick();
        Intent request = Shadows.shadowOf(popup).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceSecurityAdminReceiver.class.getName(), admin.getClassName());
        assertFalse(popup.isFinishing());

        Shadows.shadowOf((DevicePolicyManager) popup.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void okayClosesThePopup() {
        K7AlertPopup popup = Robolectric.buildActivity(K7AlertPopup.class).setup().get();
        popup.findViewById(R.id.button_okay).performClick();
        assertTrue(popup.isFinishing());
    }
}
