package com.velratro.android.security.wifi_protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.common.AppUtils;
import app.database.SecurityDbHelper;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;

import host.Host;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiScanServiceTest {

    static final String BSSID = "aa:bb:cc:dd:ee:ff";

    private Application app;

    /** Wi-Fi protection on, location granted and on, connected to "Cafe" whose scan entry has the given capabilities. */
    static void connect(Application app, String capabilities) {
        AppUtils.putPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setSSID("Cafe");
        shadowOf(info).setNetworkId(3);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.BSSID = BSSID;
        result.SSID = "Cafe";
        result.capabilities = capabilities;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
    }

    private Notification alert() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6103);
    }

    /** What the receiver does on a connection: the service it starts, run to its scan result. */
    private void connectionChanges() {
        new MyWifiReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiScanService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WifiScanService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void boot() {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void openNetworkThatIsNotTrustedRaisesTheAlert() throws Exception {
        connect(app, "[ESS]");
        connectionChanges();

        Notification alert = alert();
        assertNotNull(alert);
        Intent opens = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(WifiAlertActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Cafe", opens.getStringExtra("SSID"));
        assertEquals(BSSID, opens.getStringExtra("BSSID"));

        // Its "Check" button opens the same screen and takes the alert away.
        for (Notification.Action action : alert.actions) {
            if (app.getString(R.string.wifi_dialog_button_check).contentEquals(action.title)) {
                action.actionIntent.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(alert());
    }

    @Test
    public void securedOrTrustedNetworksAndProtectionOffRaiseNothing() {
        connect(app, "[WPA2-PSK-CCMP][ESS]");
        connectionChanges();
        assertNull(alert());

        connect(app, "[ESS]");
        new SecurityDbHelper(app, 3).addWifiWhiteList(BSSID, "\"Cafe\"");
        connectionChanges();
        assertNull(alert());

        AppUtils.putPrefBoolean(app, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature, false);
        new MyWifiReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
