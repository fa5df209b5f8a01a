package com.velratro.android.security.wifi_protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import app.common.AppUtils;
import app.database.SecurityDbHelper;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiAlertActivityTest {

    private Application app;

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    private static WifiAlertActivity alert() {
        Intent intent = new Intent().putExtra("SSID", "Cafe").putExtra("BSSID", WifiScanServiceTest.BSSID);
        return Robolectric.buildActivity(WifiAlertActivity.class, intent).setup().get();
    }

    @Test
    public void trustAddsTheNetworkToTheWhitelistShownOnTheWhitelistScreen() {
        WifiScanServiceTest.connect(app, "[ESS]");
        WifiWhiteListActivity whitelist = Robolectric.buildActivity(WifiWhiteListActivity.class).setup().get();
        WifiAlertActivity screen = alert();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.SsidMessageNoPrefix) + "Cafe", ((TextView) screen.findViewById(R.id.status)).getText().toString());

        screen.findViewById(R.id.controlelft).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(new SecurityDbHelper(app, 3).isWifiWhiteListed(WifiScanServiceTest.BSSID));
        assertEquals("Cafe\n" + WifiScanServiceTest.BSSID, WifiWhiteListActivity.adapter.items.get(0));
        assertTrue(whitelist.toggle.isChecked());
    }

    @Test
    public void disconnectSendsTheUserToWifiSettingsAndClosesOnceTheNetworkIsLeft() {
        WifiScanServiceTest.connect(app, "[ESS]");
        WifiAlertActivity screen = alert();
        screen.findViewById(R.id.controlright).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2351, settings.requestCode);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        assertFalse(new SecurityDbHelper(app, 3).isWifiWhiteListed(WifiScanServiceTest.BSSID));

        WifiInfo none = ShadowWifiInfo.newInstance();
        shadowOf(none).setNetworkId(-1);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(none);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alertClosesItselfForASecuredNetworkOrWithProtectionOff() {
        WifiScanServiceTest.connect(app, "[WPA2-PSK-CCMP][ESS]");
        assertTrue(alert().isFinishing());

        WifiScanServiceTest.connect(app, "[ESS]");
        AppUtils.putPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature, false);
        assertTrue(alert().isFinishing());
    }
}
