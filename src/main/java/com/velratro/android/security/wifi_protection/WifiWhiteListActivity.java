/*
 * Shows the saved Wi-Fi whitelist from the wifi_white_list table and drives the on/off toggle for
 * Wi-Fi checking. onCreate loads every row into a shared adapter as "column2\ncolumn1" strings.
 * onResume works out which location permissions are held and sets the toggle. onCheckedChanged
 * saves the toggle to preferences, then either starts AppInstallService or asks for location
 * permission with request code 101, whose answer arrives in onRequestPermissionsResult. The
 * database helper, adapter and list view are static so loadLatestEntry can append the newest row
 * without an instance, and onDeleteButtonClicked removes a row and then re-checks the current
 * network.
 */
package com.velratro.android.security.wifi_protection;

import com.velratro.android.security.base.BaseActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.database.SecurityDbHelper;

import app.receivers.DispatchReceiver;

import app.tasks.ComponentDelegate;

import app.ui2.MultiTypeAdapter;

import app.common.AppUtils;

import app.common.WorkScheduler;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.service.AppInstallService;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import dialogs.DialogClickListener;

public class WifiWhiteListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Set in onCreate and used by loadLatestEntry and onDeleteButtonClicked; loadLatestEntry does
     * nothing while this or listView is null.
     */
    public static SecurityDbHelper databaseHelper;
    /**
     * Its items are strings in the "column2\ncolumn1" form, which onDeleteButtonClicked later
     * splits on the newline.
     */
    public static MultiTypeAdapter adapter;
    public static ListView listView;
    /**
     * Points to this instance once onCreate runs, and is used as the Context for preferences,
     * permission checks and starting the service.
     */
    public WifiWhiteListActivity activity = null;
    /**
     * Saved toggle preference. onResume shows the toggle on only when this is true and background
     * location counts as held.
     */
    public boolean savedEnabled;
    public ToggleButton toggle;
    /**
     * Explanation text chosen in onResume, shown both in the rationale dialog and in the toast
     * when permission is refused.
     */
    public String message;
    /**
     * Index 0 (fine) and index 2 (background) are the entries checked for a rationale. The whole
     * array is requested with code 101.
     */
    public final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };
    /**
     * Both flags are recomputed in onResume and updated by onRequestPermissionsResult.
     * hasBackgroundPermission is what lets the toggle start the service.
     */
    public boolean hasLocationPermission = false;
    public boolean hasBackgroundPermission = false;

    /**
     * Appends only the newest row, taken as the highest value of the first column, in the same
     * "column2\ncolumn1" form onCreate uses, then refreshes the list.
     */
    public static void loadLatestEntry()
    {
        if(WifiWhiteListActivity.listView != null && WifiWhiteListActivity.databaseHelper != null)
        {
            String strLastCloudEntry = "";

            SQLiteDatabase database = WifiWhiteListActivity.databaseHelper.getReadableDatabase();
            if (database != null)
            {
                // "order by 1" sorts on the first column and "limit 1" keeps only the top row, so
                // the loop below runs at most once.
                Cursor cursor = database.rawQuery("SELECT * FROM wifi_white_list order by 1 desc limit 1", null);
                if (cursor != null)
                {
                    try
                    {
                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                            strLastCloudEntry = cursor.getString(2) + "\n" + cursor.getString(1);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    cursor.close();
                }
                database.close();
            }

            WifiWhiteListActivity.adapter.items.add(strLastCloudEntry);
            WifiWhiteListActivity.adapter.notifyDataSetChanged();
            WifiWhiteListActivity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the new state to preferences before any permission check, so the stored value follows
     * the toggle's latest change. Turning on at API 27 or later (above O) without background
     * location flips the toggle back off and asks for permission, through a rationale dialog or
     * directly; otherwise it starts AppInstallService. Turning off starts the service only on
     * Nougat and later; below that only the preference changes.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value)
    {
        AppUtils.putPrefBoolean(activity, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature, value);
        if(value)
        {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            {
                if(!hasBackgroundPermission)
                {
                    // Called from inside this listener, setChecked(false) only turns the toggle
                    // off: CompoundButton does not call the listener again, so true stays stored.
                    toggle.setChecked(false);
                    // The dialog appears when the system reports a rationale is due for fine or
                    // background location. DialogClickListener gets 0 for the positive button and
                    // 1 for the negative.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(WifiWhiteListActivity.this, locationPermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(WifiWhiteListActivity.this, locationPermissions[2]))
                    {

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.com_velratro_android_security_wifi_white_list_permission_request_title));
                        builder.setMessage(message);
                        builder.setPositiveButton(getResources().getString(R.string.com_velratro_android_security_re_verify_common_ok), new DialogClickListener(this, 0));
                        builder.setNegativeButton(getResources().getString(R.string.com_velratro_android_security_cancel), new DialogClickListener(this, 1));
                        builder.show();
                    }
                    else
                    {
                        // Code 101 is the case handled in onRequestPermissionsResult.
                        requestPermissions(locationPermissions, 101);
                    }
                }

                //Only if we get both location permissions, we proceed with the checking
                else
                {
                    activity.startService(new Intent(activity, AppInstallService.class));
                }
            }
            else
            {
                activity.startService(new Intent(activity, AppInstallService.class));
            }
        }
        else
        {
            if(AppUtils.isAtLeastNougat())
            {
                activity.startService(new Intent(activity, AppInstallService.class));
            }
        }
    }

    /**
     * Builds a new adapter and database helper, loads every whitelist row into the adapter, and
     * wires the list, its empty view and the menu header. The static fields are replaced on each
     * creation, so loadLatestEntry always targets the newest instance's list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velratro_android_security_wifi_white_list_layout);
        activity = this;
        WifiWhiteListActivity.databaseHelper = new SecurityDbHelper(activity, 3);
        MultiTypeAdapter wifiAdapter = new MultiTypeAdapter(6);
        wifiAdapter.items = new ArrayList<>();
        wifiAdapter.activity = activity;
        WifiWhiteListActivity.adapter = wifiAdapter;
        WifiWhiteListActivity.listView = findViewById(R.id.com_velratro_android_security_wifi_white_list_list_view);
        this.toggle = findViewById(R.id.com_velratro_android_security_wifi_white_list_toggle);
        if(WifiWhiteListActivity.listView != null)
        {
            ArrayList<String> entries = new ArrayList<>();
            SQLiteDatabase database = WifiWhiteListActivity.databaseHelper.getReadableDatabase();
            if (database != null)
            {
                Cursor cursor = database.rawQuery("SELECT * FROM wifi_white_list", null);
                if (cursor != null)
                {
                    try
                    {
                        // Each row becomes "column2\ncolumn1". onDeleteButtonClicked depends on
                        // this order because it treats the part after the newline as bss_id.
                        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                        {
                            cursor.getString(1);
                            cursor.getString(2);
                            entries.add(cursor.getString(2) + "\n" + cursor.getString(1));
                        }
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                    cursor.close();
                }
                database.close();
            }
            // The catch only logs, so rows read before an exception are still added.
            WifiWhiteListActivity.adapter.items.addAll(entries);
            WifiWhiteListActivity.adapter.notifyDataSetChanged();
        }
        if(WifiWhiteListActivity.listView != null)
        {
            WifiWhiteListActivity.listView.setAdapter(WifiWhiteListActivity.adapter);
            // The empty view is shown while the adapter has no items.
            WifiWhiteListActivity.listView.setEmptyView(findViewById(R.id.com_velratro_android_security_wifi_white_list_list_empty_view));
        }
        TextView titleTextView = findViewById(R.id.com_velratro_android_security_menu_title);
        if(titleTextView != null)
        {
            titleTextView.setText(R.string.com_velratro_android_security_wifi_protection_menu);
        }
        ImageView menuIcon = findViewById(R.id.com_velratro_android_security_menu_icon);
        if(menuIcon != null)
        {
            menuIcon.setImageResource(R.drawable.com_velratro_android_security_ic_menu_wifi_protection);
        }
    }

    /**
     * Recomputes the permission flags on every resume, so grants made in system settings take
     * effect when the user returns, then sets the toggle from them.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        this.message = AppUtils.isAtLeastQ() ? this.getResources().getString(R.string.com_velratro_android_security_wifi_white_list_permission_request_desc_A12):
                this.getResources().getString(R.string.com_velratro_android_security_wifi_white_list_permission_request_desc);
        setTitleAndSubtitle(R.string.com_velratro_android_security_wifi_white_list_title, R.string.com_velratro_android_security_wifi_white_list_desc);
        boolean isToggleStateEnabled = false;
        // Read on each resume, so the toggle follows what onCheckedChanged has stored since.
        this.savedEnabled = getSharedPreferences(K7Application.wifiProtectionFeature, MODE_PRIVATE).getBoolean(K7Application.wifiCheckerFeature, false);
        // O_MR1 is API 27, the same threshold as the SDK_INT > O test in onCheckedChanged. Below
        // it location is not checked and background is treated as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
        {
            this.hasLocationPermission = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (this.hasLocationPermission)
            {
                // Only from Q does background location need its own grant. Below Q it counts as
                // held once coarse location is granted.
                if (AppUtils.isAtLeastQ())
                {
                    this.hasBackgroundPermission = ContextCompat.checkSelfPermission(this.activity, locationPermissions[2]) == PackageManager.PERMISSION_GRANTED;
                }
                else
                {
                    this.hasBackgroundPermission = true;
                }
            }
        }
        else
        {
            this.hasBackgroundPermission = true;
        }
        if (toggle != null)
        {
            if (savedEnabled && hasBackgroundPermission)
            {
                isToggleStateEnabled = true;
            }
            // The listener is detached during setChecked and attached after it, so restoring the
            // toggle does not run onCheckedChanged or rewrite the preference.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(isToggleStateEnabled);
            toggle.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Handles the code-101 request sent from onCheckedChanged by walking each permission together
     * with the result at the same index. A refused fine or coarse grant ends the loop, so later
     * results are not read. Q and later need the background grant; earlier versions need only the
     * location grant. Either one starts AppInstallService; otherwise the explanation is toasted
     * and the toggle set off.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                for (int i = 0; i < permissions.length; i++) {
                    {
                        if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) // Location permission
                        {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            {
                                this.hasLocationPermission = true;
                            }
                            else
                            {
                                break;
                            }
                        }
                        else // background permission
                        {
                            // Below Q, a non-location entry sets background only if a location
                            // grant was already seen earlier in the loop.
                            if (AppUtils.isAtLeastQ())
                            {
                                if (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                                {
                                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                    {
                                        this.hasBackgroundPermission = true;
                                        this.hasLocationPermission = true;
                                    }
                                }
                            }
                            else
                            {
                                if(this.hasLocationPermission)
                                {
                                    this.hasBackgroundPermission = true;
                                }
                            }
                        }
                    }
                }
                if(AppUtils.isAtLeastQ() && this.hasBackgroundPermission)
                {
                    startService(new Intent(this, AppInstallService.class));
                }
                else if(!AppUtils.isAtLeastQ() && this.hasLocationPermission)
                {
                    startService(new Intent(this, AppInstallService.class));
                }
                else
                {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    toggle.setChecked(false);
                }
                return;
            }
        }
    }

    /**
     * Removes the tapped entry from the list and from the database. If Wi-Fi checking is on, it
     * then re-checks the current network, which may no longer be whitelisted. The view's tag must
     * be the same "column2\ncolumn1" string held in adapter.items, because the list removes it by
     * equality and the part after the newline is used as bss_id.
     */
    public void onDeleteButtonClicked(View view)
    {
        String tag = (String) view.getTag();
        // Example: a tag "X\nY" deletes the rows whose bss_id is "Y". A tag with no newline throws
        // ArrayIndexOutOfBoundsException here.
        String bssId2Delete = tag.split("\n")[1];
        adapter.items.remove(tag);
        adapter.notifyDataSetChanged();
        SQLiteDatabase database = WifiWhiteListActivity.databaseHelper.getWritableDatabase();
        if (database != null)
        {
            database.delete("wifi_white_list", "bss_id = ?", new String[]{bssId2Delete});
            database.close();
        }
        boolean isWifiProtectOn = AppUtils.getPrefBoolean(activity, K7Application.wifiProtectionFeature, K7Application.wifiCheckerFeature);
        if(isWifiProtectOn)
        {
            ComponentDelegate delegate = new ComponentDelegate(12, (byte) 0);
            Context context = activity;
            LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // This flag is true when countGrantedPermissions returns zero for the coarse location
            // permission.
            boolean hasCoarseLocationPermission = WorkScheduler.countGrantedPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}) == 0;
            // Either GPS or network location counts as enabled.
            boolean locationEnabled = mgr.isProviderEnabled( LocationManager.GPS_PROVIDER ) || mgr.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
            if (hasCoarseLocationPermission && locationEnabled)
            {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // From Oreo the check is asynchronous: the DispatchReceiver taken from the
                // ComponentDelegate waits for SCAN_RESULTS after startScan. If startScan returns
                // false, alertUnsecuredWifi is called at once.
                if(AppUtils.isAtLeastOreo())
                {
                    DispatchReceiver receiver = (DispatchReceiver) delegate.delegate;
                    // On Tiramisu and later, registration takes an extra flags
                    // argument.
                    if(AppUtils.isAtLeastTiramisu())
                    {
                        context.registerReceiver(receiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"), null, null, 4);
                    }
                    else
                    {
                        context.registerReceiver(receiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
                    }
                    boolean success = wifiManager.startScan();
                    if(!success) {
                        ComponentDelegate.alertUnsecuredWifi(context);
                    }
                }
                else {
                    // Before Oreo the connected network is checked inline, and nothing happens if
                    // its BSSID is still whitelisted.
                    int networkId = wifiManager.getConnectionInfo().getNetworkId();
                    String bssId = wifiManager.getConnectionInfo().getBSSID();
                    String ssId = wifiManager.getConnectionInfo().getSSID();

                    SecurityDbHelper dbHelper = new SecurityDbHelper(context, 3);
                    boolean isWhiteListed = dbHelper.isWifiWhiteListed(bssId);

                    if(!isWhiteListed)
                    {
                        List<WifiConfiguration> configuredWifis = wifiManager.getConfiguredNetworks();
                        if (configuredWifis != null)
                        {
                            WifiConfiguration configuration = null;
                            // A match needs both the network id and the SSID. The SSID from
                            // getConnectionInfo is compared as returned, quotes included, and a
                            // null entry ends the search.
                            for(WifiConfiguration config : configuredWifis)
                            {
                                if(config == null)
                                    break;

                                if(networkId == config.networkId && ssId.equals(config.SSID))
                                {
                                    configuration = config;
                                    break;
                                }
                            }

                            //If we couldnt find the configuration for the connected network, stop immediately
                            if(configuration == null)
                            {
                                return;
                            }
                            boolean wpaSecured = ComponentDelegate.isWpaSecured(configuration);
                            //It's a WPA secured network, clear any wifi alert and close the alert dialog
                            if(wpaSecured)
                            {
                                ComponentDelegate.dismissWifiAlert(context);
                                AlertDialogActivity.finishRequested = true;
                                ComponentDelegate.closeAlertDialog(context);
                            }
                            else
                            {
                                // For any other network, AlertDialogActivity is launched with the
                                // BSSID, the SSID stripped of double quotes, and the network id.
                                AlertDialogActivity.finishRequested = false;
                                Intent intent = new Intent(context, AlertDialogActivity.class);
                                intent.putExtra("BSSID", bssId);
                                intent.putExtra("SSID", ssId.replaceAll("\"",""));
                                intent.putExtra("NetworkId", networkId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                        else
                        {
                            // When the configured-network list is unavailable, any open alert is
                            // closed.
                            AlertDialogActivity.finishRequested = true;
                            ComponentDelegate.closeAlertDialog(context);
                        }
                    }
                }
            }
        }
    }
}
