package com.velratro.android.security.permission_slider;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;

import app.common.AppUtils;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionSliderActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    private static PermissionSliderActivity slider(String... permissions) {
        Intent intent = new Intent().putExtra("required_permissions", permissions);
        return Robolectric.buildActivity(PermissionSliderActivity.class, intent).setup().get();
    }

    @Test
    public void grantDenyAndConfirmReturn200WithEachOutcome() {
        PermissionSliderActivity screen = slider(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(3, screen.viewPager.getAdapter().getCount());
        assertEquals(3, screen.dotContainer.getChildCount());
        assertEquals(View.VISIBLE, screen.grantButton.getVisibility());
        assertEquals(View.GONE, screen.confirmButton.getVisibility());

        // Page 1: Grant asks the system for the contacts group; the user allows it.
        screen.findViewById(R.id.btn_grant_all).performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, request.requestedPermissions);
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screen.viewPager.getCurrentItem());

        // Page 2: Next passes over the camera, recorded as denied.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(2, screen.viewPager.getCurrentItem());

        // Page 3: location is already held, so Confirm shows and records it.
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.pageChangeListener.onPageSelected(2);
        assertEquals(View.VISIBLE, screen.confirmButton.getVisibility());
        screen.findViewById(R.id.btn_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(200, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(PackageManager.PERMISSION_GRANTED, result.getIntExtra(Manifest.permission.READ_CONTACTS, -5));
        assertEquals(PackageManager.PERMISSION_DENIED, result.getIntExtra(Manifest.permission.CAMERA, -5));
        assertEquals(PackageManager.PERMISSION_GRANTED, result.getIntExtra(Manifest.permission.ACCESS_COARSE_LOCATION, -5));
    }

    @Test
    public void aDenialTheSystemNoLongerAsksIsRememberedAndStorageGoesToSettings() {
        ShadowEnvironment.addExternalDir("sdcard");
        PermissionSliderActivity screen = slider(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppUtils.getPrefBoolean(screen, K7Application.permissionStatusKey, Manifest.permission.POST_NOTIFICATIONS));
        assertEquals(1, screen.viewPager.getCurrentItem());

        // From Android R storage is all-files access, granted in the system settings.
        screen.findViewById(R.id.btn_grant_all).performClick();
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.intent.getAction());
        assertEquals(1245, settings.requestCode);
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Shadows.shadowOf(screen).receiveResult(settings.intent, 0, null);
        assertTrue(screen.isFinishing());
        assertEquals(200, Shadows.shadowOf(screen).getResultCode());
        // Each outcome stays under its own page's permission.
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(PackageManager.PERMISSION_DENIED, result.getIntExtra(Manifest.permission.POST_NOTIFICATIONS, -5));
        assertEquals(PackageManager.PERMISSION_GRANTED, result.getIntExtra(Manifest.permission.READ_EXTERNAL_STORAGE, -5));
    }

    @Test
    public void anInterruptedRequestRecordsNothingAndMovesOn() {
        PermissionSliderActivity screen = slider(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertFalse(screen.resultIntent.hasExtra(Manifest.permission.READ_CONTACTS));
    }
}
