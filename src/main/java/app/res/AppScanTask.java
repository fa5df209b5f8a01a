/*
 * Background task with two modes chosen by the constructor. Mode 0 posts the details of one Threat
 * to a server, with its two offsets in decimal and as eight-digit hex, and afterwards shows a
 * toast when result was set. Mode 1 takes a package name from an Intent and updates the shared
 * AppInstallReceiver fields from EventDbHelper; when the checks pass, it broadcasts a ScanRequest
 * of type 3 to start an app scan. The Object fields change meaning with the mode: a Threat,
 * Activity and RegistrationStatus in mode 0, and a Context, Intent and action String in mode 1.
 */
package app.res;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.u_2;

import app.ads.EventDbHelper;
import app.analytics2.AnalyticsTracker;
import app.analytics2.DeviceScanner;
import clients.ClientProvider;
import app.common.AppUtils;
import app.database.Threat;
import app.net.HttpHelper;

import kotlin.jvm.internal.Intrinsics;

import app.db.entity.AppListDetails;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.scan.ScanMessageReceiver;
import com.velratro.android.security.receiver.AppInstallReceiver;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.registration.RegistrationStatus;

import java.util.HashMap;

public final class AppScanTask extends AsyncTask {
    public final int mode;
    public Object context;
    public boolean result;
    public Object activity;
    public Object registration;

    /**
     * Sets up mode 0; the registration details are loaded from the activity now, before the task
     * runs.
     */
    public AppScanTask(Threat threat, Activity activity) {
        super();
        this.mode = 0;
        this.context = threat;
        this.activity = activity;
        this.registration = RegistrationStatus.load(activity);
        this.result = false;
    }

    // Left-pads a hex string with zeros to eight digits.
    public static String padHex(String str) {
        // For example, "1a" becomes "0000001a", while strings of eight or more characters come
        // back unchanged.
        switch (str.length()) {
            case 0:
                return "00000000";
            case 1:
                return "0000000".concat(str);
            case 2:
                return "000000".concat(str);
            case 3:
                return "00000".concat(str);
            case 4:
                return "0000".concat(str);
            case 5:
                return "000".concat(str);
            case 6:
                return "00".concat(str);
            case 7:
                return "0".concat(str);
            default:
                return str;
        }
    }

    private final void clearState() {
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        switch (this.mode) {
            case 0:
                String url = K7Application.fingerprintMetaUrl;
                final HashMap params = new HashMap();
                Threat threat = (Threat) this.context;
                params.put("package_name", threat.metaData);
                params.put("malware_name", threat.threatType);
                params.put("malware_id", threat.threatId);
                params.put("file_size", String.valueOf(threat.fileSize));
                params.put("package_md5", threat.fileMd5);
                long offset14 = threat.offsetA;
                params.put("offset14", String.valueOf(offset14));
                long offset18 = threat.offsetB;
                params.put("offset18", String.valueOf(offset18));
                String device = Build.DEVICE;
                // Offsets are sent twice, in decimal above and here as hex padded to eight digits;
                // for example, 26 gives "1a" and then "0000001a".
                params.put("offset14_hex", padHex(Long.toString(offset14, 16)));
                params.put("offset18_hex", padHex(Long.toString(offset18, 16)));
                params.put("mobile_device_id", device);
                params.put("email_id", ((RegistrationStatus) this.registration).getEmail());
                Activity activity = (Activity) this.activity;
                params.put("prod_ver", AppUtils.getAppVersionName(activity));
                params.put("vdv_ver", AppUtils.getPrefString(activity, "Config", "VirusDefVer"));
                params.toString();
                HttpHelper.getInstance();
                // The task reports true only for HTTP 200; any other status gives false.
                return Boolean.valueOf(HttpHelper.post(url, params).statusCode == 200);
            default:
                // The package name is the part after the first colon of the data URI, so
                // "package:a.b" yields "a.b". A URI with no colon throws
                // ArrayIndexOutOfBoundsException here.
                AppInstallReceiver.action = ((Intent) this.activity).getData().toString().split(":")[1];
                // These are static fields of AppInstallReceiver, so every mode-1 task shares and
                // overwrites them.
                AppInstallReceiver.scanInfo = new DeviceScanner((Context) this.context);
                EventDbHelper eventDbHelper = new EventDbHelper((Context) this.context);
                AppListDetails appListDetails = EventDbHelper.findByKey(AppInstallReceiver.action);
                // An unknown package, or one whose stored status equals toNetworkTypeCode(4),
                // resets lastUpdateStatus to toNetworkTypeCode(1).
                if (appListDetails == null) {
                    AppInstallReceiver.lastUpdateStatus = EnumConverters.toNetworkTypeCode(1);
                } else if (appListDetails.status == EnumConverters.toNetworkTypeCode(4)) {
                    AppInstallReceiver.lastUpdateStatus = EnumConverters.toNetworkTypeCode(1);
                } else {
                    if (appListDetails.status == EnumConverters.toNetworkTypeCode(1) || appListDetails.status == EnumConverters.toNetworkTypeCode(2) || appListDetails.status == EnumConverters.toNetworkTypeCode(3)) {
                        // For stored codes 1 to 3, only a PACKAGE_ADDED action clears result;
                        // other actions leave it as it was.
                        if (((String) this.registration).equals("android.intent.action.PACKAGE_ADDED")) {
                            this.result = false;
                        }
                    }
                }
                ClientProvider.getClient((Context) this.context).getInfo().addOnCompleteListener(new u_2(this, eventDbHelper));
                // Returns the result field as it stands once the listener has been attached.
                return Boolean.valueOf(this.result);
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                // This checks the result flag rather than the server outcome passed in, so the
                // toast depends only on what the caller set before execution.
                if (this.result) {
                    Context activityContext = (Activity) this.activity;
                    Toast.makeText(activityContext, activityContext.getString(2131886368), 1).show();
                }
                break;
            default:
                Boolean bool2 = (Boolean) obj;
                super.onPostExecute(bool2);
                // The scan request goes out only when three things hold: the action is not
                // PACKAGE_FULLY_REMOVED, app scanning is enabled in ScheduledScanConfig, and the
                // background step returned true.
                if (!((String) this.registration).equals("android.intent.action.PACKAGE_FULLY_REMOVED") && ScheduledScanConfig.getInstance((Context) this.context).shouldScanApplications()) {
                    if (bool2.booleanValue()) {
                        // The receiver is registered for the scan-request action before the
                        // broadcast below is sent.
                        new ScanMessageReceiver().register((Context) this.context, "com.velratro.android.security.APP_SCAN_REQUEST");
                        String packageName = ((Intent) this.activity).getData().toString().split(":")[1];
                        Context context = (Context) this.context;
                        // The request is type 3, with data1 replaced by the package name after a
                        // null check; data2 stays empty.
                        ScanRequest scanRequest = new ScanRequest(3);
                        Intrinsics.checkNotNullParameter(packageName, "value");
                        scanRequest.data1 = packageName;
                        Intent intent = new Intent();
                        // Setting the package limits delivery of the broadcast to this app.
                        intent.setPackage(context.getPackageName());
                        intent.setAction("com.velratro.android.security.APP_SCAN_REQUEST");
                        intent.putExtra("data", scanRequest);
                        context.sendBroadcast(intent);
                        AppUtils.logScanEvent((Context) this.context, "Application scanning started.", 1);
                        AnalyticsTracker.create((Context) this.context).trackEvent(EnumConverters.toScanTypeName(3), "Scan Now initiated", "Type");
                    }
                }
                break;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        // Mode 0 skips the superclass call; mode 1 delegates to it.
        switch (this.mode) {
            case 0:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * Sets up mode 1. context, activity and registration stay null and result stays false until
     * assigned, and doInBackground casts them as Context, Intent and String.
     */
    public AppScanTask() {
        super();
        this.mode = 1;
    }
}
