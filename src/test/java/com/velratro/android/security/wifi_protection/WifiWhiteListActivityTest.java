package com.velratro.android.security.wifi_protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import app.common.AppUtils;
import app.database.SecurityDbHelper;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.service.AppInstallService;

import host.Host;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WifiWhiteListActivityTest {

    private Application app;

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    private boolean protectionOn() {
        return AppUtils.getPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature);
    }

    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void toggleAsksForLocationThenTurnsProtectionOnWithItsReceiver() {
        WifiWhiteListActivity screen = Robolectric.buildActivity(WifiWhiteListActivity.class).setup().get();
        screen.toggle.performClick();
        assertFalse(screen.toggle.isChecked());
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).clearStartedServices();

        String[] asked = screen.locationPermissions;
        shadowOf(app).grantPermissions(asked);
        int granted = PackageManager.PERMISSION_GRANTED;
        screen.onRequestPermissionsResult(101, asked, new int[]{granted, granted, granted});
        assertTrue(protectionOn());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppInstallService.class.getName(), start.getComponent().getClassName());
        ServiceController<AppInstallService> service = Robolectric.buildService(AppInstallService.class, start).create().startCommand(0, 1);
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(app).hasReceiverForIntent(connectivity));

        // A new screen shows protection on; turning it off lets the receiver go.
        screen = Robolectric.buildActivity(WifiWhiteListActivity.class).setup().get();
        assertTrue(screen.toggle.isChecked());
        screen.toggle.performClick();
        assertFalse(protectionOn());
        assertEquals(AppInstallService.class.getName(), nextService());
        service.startCommand(0, 2);
        assertFalse(shadowOf(app).hasReceiverForIntent(connectivity));
    }

    @Test
    public void aRecreatedServiceLetsProtectionGoThatItNeverRegistered() {
        // The stored flag is left from a service the system killed; protection has been turned off.
        AppUtils.putPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiRegisteredKey, true);
        Robolectric.buildService(AppInstallService.class).create().startCommand(0, 1);
        assertFalse(AppUtils.getPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiRegisteredKey));
    }

    @Test
    public void protectionTurnedOnStaysOnWhenTheUserComesBack() {
        ActivityController<WifiWhiteListActivity> controller = Robolectric.buildActivity(WifiWhiteListActivity.class).setup();
        shadowOf(app).grantPermissions(controller.get().locationPermissions);
        controller.pause().resume();
        controller.get().toggle.performClick();
        assertTrue(protectionOn());

        controller.pause().stop().restart().start().resume();
        assertTrue(controller.get().toggle.isChecked());
        assertTrue(protectionOn());
    }

    @Test
    public void listsTheTrustedNetworksAndRemovesOne() {
        SecurityDbHelper store = new SecurityDbHelper(app, 3);
        store.addWifiWhiteList("11:22:33:44:55:66", "\"Home\"");
        store.addWifiWhiteList(WifiScanServiceTest.BSSID, "Cafe");

        WifiWhiteListActivity screen = Robolectric.buildActivity(WifiWhiteListActivity.class).setup().get();
        assertEquals(Arrays.asList("Home\n11:22:33:44:55:66", "Cafe\n" + WifiScanServiceTest.BSSID), WifiWhiteListActivity.adapter.items);

        View row = WifiWhiteListActivity.adapter.getView(0, null, WifiWhiteListActivity.listView);
        row.findViewById(R.id.row_action_button).performClick();
        assertEquals(Collections.singletonList("Cafe\n" + WifiScanServiceTest.BSSID), WifiWhiteListActivity.adapter.items);
        assertFalse(store.isWifiWhiteListed("11:22:33:44:55:66"));
        assertTrue(store.isWifiWhiteListed(WifiScanServiceTest.BSSID));
    }
}
