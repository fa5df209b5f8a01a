/*
 * Gathers device and app protection state into one TelemetryData, and also serves as a shared
 * client that queues callbacks and reacts to billing errors. Its three untyped fields hold
 * different things by construction path: the Context constructor stores a TelemetryData and two
 * permission arrays, while getInstance stores a Context, a scheduled executor and a
 * ServiceConnectionHandler. collectTelemetry therefore needs the first kind of instance and
 * enqueue the second. appContext is static, so every Context construction replaces the context
 * that all methods read.
 */
package app.intent;

import app.ads.EventDbHelper;
import app.analytics2.DeviceScanner;
import app.background.ApiClientHolder;
import app.background.ProxyBillingClient;
import app.common.AppUtils;
import app.common.WorkScheduler;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import app.database.SecurityDbHelper;
import app.db.dao.ErrorsListDetailsDao;
import app.db.entity.ErrorListDetails;
import app.dbquery.DbQueryFunction;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.Task;
import androidx.room.util.DBUtil;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;
import com.velratro.android.security.malware_protection.ScheduledScanConfig;
import com.velratro.android.security.malware_protection.update.UpdateInfo;
import com.velratro.android.security.privacy.PrivacyConfig;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;
import com.velratro.android.security.telemetry.TelemetryData;
import com.velratro.android.security.web_protection.WebProtectionConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusReporter {
    /**
     * Holds countGrantedPermissions for the location and camera permissions in handler2, set by
     * collectTelemetry before the status chain reads it; only 0 lets the status reach its last
     * branch.
     */
    public int lastPermissionCode;
    /**
     * Written by every collectTelemetry call with the accessibility service check, and shared by
     * all instances.
     */
    public static boolean protectionEnabled;
    /**
     * The same TelemetryData object is filled and returned by each collectTelemetry call, so
     * callers share it and fields such as errors keep earlier values when not reassigned.
     */
    public Object telemetryData;
    public Object handler;
    public Object handler2;

    public static StatusReporter instance;
    public static Context appContext;

    public StatusReporter(Context context) {
        telemetryData = new TelemetryData();
        handler = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        handler2 = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
        appContext = context.getApplicationContext();
    }

    /**
     * Creates the shared instance once, under the class lock, with a one-thread scheduled executor
     * whose threads carry the MessengerIpcClient name; later calls ignore their context and return
     * the same object. It sets lastPermissionCode to 1 and leaves appContext untouched.
     */
    public static synchronized StatusReporter getInstance(Context context) {
        if(instance == null) {
            ScheduledExecutorService scheduledExecutorService = Executors.unconfigurableScheduledExecutorService(Executors
                    .newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient")));
            StatusReporter statusReporter = new StatusReporter();
            ServiceConnectionHandler serviceConnectionHandler = new ServiceConnectionHandler(statusReporter);
            // The handler is built with the new reporter before the reporter is published, so
            // enqueue can cast handler2 to ServiceConnectionHandler.
            statusReporter.handler2 = serviceConnectionHandler;
            statusReporter.lastPermissionCode = 1;
            statusReporter.handler = scheduledExecutorService;
            Context applicationContext = context.getApplicationContext();
            statusReporter.telemetryData = applicationContext;
            instance = statusReporter;
        }

        return instance;
    }

    public StatusReporter() {
    }


    /**
     * Sets locationPermission to true only when countGrantedPermissions returns 0 for the two
     * location permissions in handler; any other count sets it false.
     */
    public void updateLocationFlag() {
        int i = WorkScheduler.countGrantedPermissions(appContext, (String[]) handler);
        if (i == 0) {
            ((TelemetryData) telemetryData).locationPermission = true;
        } else {
            ((TelemetryData) telemetryData).locationPermission = false;
        }

    }

    /**
     * Loads each settings object, fills the shared TelemetryData, and builds a protection status
     * string and an error log array before returning it. The instance must be built with a
     * Context, since handler and handler2 are cast to String arrays.
     */
    public TelemetryData collectTelemetry() {
        UpdateInfo updateInfo = UpdateInfo.load(appContext);
        SubscriptionType subscriptionType = RegistrationStatus.load(appContext).getSubscriptionType();
        ScheduledScanConfig scheduledScanConfig1 = ScheduledScanConfig.getInstance(appContext);
        WebProtectionConfig webProtectionConfig = WebProtectionConfig.load(appContext);
        AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(appContext);
        PrivacyConfig privacyConfig = PrivacyConfig.load(appContext);
        // Must run before the status chain below, which reads lastPermissionCode.
        lastPermissionCode = WorkScheduler.countGrantedPermissions(appContext, (String[]) handler2);

        ((TelemetryData) telemetryData).uniqueId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
        ((TelemetryData) telemetryData).appVersion = AppUtils.getAppVersionName(appContext);
        ((TelemetryData) telemetryData).tmVersion = "2.1.1";
        ((TelemetryData) telemetryData).updateVersion = AppUtils.getPrefString(appContext,"Config","VirusDefVer");

        long lastUpdated = updateInfo.getLastUpdated_On();
        Date date = new Date(lastUpdated);
        // Formats the stored millisecond timestamp as UTC, so a value of 0 becomes 1970-01-01
        // 00:00:00 whatever the device time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC")); // Set to UTC timezone
        String formattedDate = formatter.format(date);
        ((TelemetryData) telemetryData).lastUpdatedAt = formattedDate;

        ((TelemetryData) telemetryData).subscriptionType = String.valueOf(subscriptionType);
        updateLocationFlag();
        ((TelemetryData) telemetryData).locationPermission = true;
        updateLocationFlag();
        ((TelemetryData) telemetryData).cameraPermission = WorkScheduler.countGrantedPermissions(appContext, new String[]{Manifest.permission.CAMERA}) == 0;
        updateLocationFlag();
        ((TelemetryData) telemetryData).filesMediaPermission = WorkScheduler.countGrantedPermissions(appContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) == 0;
        updateLocationFlag();
        updateLocationFlag();
        ((TelemetryData) telemetryData).contactsPermission = WorkScheduler.countGrantedPermissions(appContext, new String[]{Manifest.permission.READ_CONTACTS}) == 0;

        ((TelemetryData) telemetryData).autoUpdate = scheduledScanConfig1.isAutoUpdateEnabled();

        UpdateInfo updateInfo1 = UpdateInfo.load(appContext);
        RegistrationStatus regStatus = RegistrationStatus.load(appContext);
        WebProtectionConfig webProtectionConfig1 = WebProtectionConfig.load(appContext);
        AntiTheftConfig antiTheftConfig1 = AntiTheftConfig.load(appContext);
        ScheduledScanConfig scheduledScanConfig = ScheduledScanConfig.getInstance(appContext);

        // Picks one status string by checking in order: anti-theft disabled, malware protection
        // disabled, update missing or stale, threats found, web protection off, permission count
        // nonzero. The first match wins, and the last branch applies only when all checks pass.
        String status = "";
        if(!antiTheftConfig1.isEnabled()) {
            status = AppUtils.getResourceString(appContext, 2131886193);
        } else if(scheduledScanConfig == null || scheduledScanConfig.isMalwareProtectionEnabled()) {
            // A null update record and a timestamp of 0 both count as never updated, and give the
            // same string as a stale update.
            if(updateInfo1 == null || updateInfo1.getLastUpdated_On() == 0) {
                status = AppUtils.getResourceString(appContext, 2131886191);
            } else if((System.currentTimeMillis() - updateInfo1.getLastUpdated_On()) <= 604800000L) {
                List<?> threats = new SecurityDbHelper(appContext, 0).getThreats();
                if(!(threats.size() <= 0)) {
                    status = AppUtils.getResourceString(appContext, 2131886194);
                } else if(!webProtectionConfig1.isEnabled()) {
                    status = AppUtils.getResourceString(appContext, 2131886196);
                } else if(lastPermissionCode != 0) {
                    status = AppUtils.getResourceString(appContext, 2131886190);
                } else {
                    status = AppUtils.getResourceString(appContext, 2131886133);
                }
            } else {
                status = AppUtils.getResourceString(appContext, 2131886191);
            }
        } else {
            status = AppUtils.getResourceString(appContext, 2131886192);
        }
        // Without premium activation the chosen status is discarded and replaced by a single fixed
        // string.
        String premiumStatus = !regStatus.isPremiumActivated() ? AppUtils.getResourceString(appContext, 2131886866) : status;
        ((TelemetryData) telemetryData).dss = premiumStatus;

        if (scheduledScanConfig1.isMalwareProtectionEnabled()) {
            ((TelemetryData) telemetryData).mps = true;
        } else ((TelemetryData) telemetryData).mps = false;

        // Admin rights count only when the anti-theft config exists, is enabled and reports admin
        // rights.
        if (antiTheftConfig == null || !antiTheftConfig.isEnabled() || !antiTheftConfig.isAdminRights()) {
            ((TelemetryData) telemetryData).tsStatus = false;
        } else ((TelemetryData) telemetryData).tsStatus = true;

        DeviceScanner deviceScanner = new DeviceScanner(appContext);
        // Web protection is reported on only when its config is enabled and this accessibility
        // check also passes.
        protectionEnabled = AppUtils.isAccessibilityServiceEnabled(appContext);

        if (webProtectionConfig == null || !webProtectionConfig.isEnabled()) {
            ((TelemetryData) telemetryData).wps = false;
        }else {
            if (protectionEnabled) {
                ((TelemetryData) telemetryData).wps = true;
            } else ((TelemetryData) telemetryData).wps = false;
        }

        if (privacyConfig == null || !privacyConfig.isEnabled()) {
            ((TelemetryData) telemetryData).sps = false;
        } else ((TelemetryData) telemetryData).sps = true;

        ((TelemetryData) telemetryData).ssd = (ScheduledScanConfig.getInstance(appContext)).getScanInterval().toString();
        ((TelemetryData) telemetryData).productName = AppUtils.getResourceString(appContext, 2131886216);
        ((TelemetryData) telemetryData).scanLocation = DeviceScanner.getScanStatus();

        // Create a JSONArray object
        JSONArray jsonArray = new JSONArray();
        EventDbHelper eventDbHelper = new EventDbHelper(appContext);
        AppDatabase database = EventDbHelper.database;
        // An unset mDb ends the method with an exception instead of a null dereference on
        // errorLogDao.
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDb");
            throw null;
        }
        ErrorsListDetailsDao errorLogDao = database.errorsListDetailsDao();
        DbQueryFunction queryFunction = new DbQueryFunction(5);
        // Reads the stored error log entries on the calling thread
        List<ErrorListDetails> errorLogsList = (List<ErrorListDetails>) DBUtil.performBlocking(
                (AppDatabase_Impl) errorLogDao.database, true, false, queryFunction);
        System.out.print(errorLogsList);

        // With no stored errors the errors field is left as it was, which on a reused instance
        // means the previous call's array.
        if (errorLogsList.size() != 0) {
            // Iterate over the list and convert each ErrorListDetails object to a JSONObject
            for (ErrorListDetails errorLogs : errorLogsList) {
                // Each entry becomes an object with EN for the name, EM for the message and ET for
                // the time; an entry whose put fails is printed and left out of the array.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("EN", errorLogs.errorName);
                    jsonObject.put("EM", errorLogs.errorMode);
                    jsonObject.put("ET", errorLogs.errorTime);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((TelemetryData) telemetryData).errors = jsonArray;

        }
        return (TelemetryData) telemetryData;
    }

    /**
     * Logs a billing event with code 102 for a timeout and 95 for any other error, then always
     * runs handler as a Runnable. handler2 must hold a ProxyBillingClient and handler a Runnable
     * for these casts to succeed.
     */
    public void onBillingError(Throwable exception) {
        if (exception instanceof TimeoutException) {
            ((ProxyBillingClient) handler2).logBillingEvent(102, 28, ApiClientHolder.errorSource);
            com.google.android.gms.internal.play_billing.r_2.i("BillingClientTesting",
                    "Asynchronous call to Billing Override Service timed out.", exception);
        } else {
            ((ProxyBillingClient) handler2).logBillingEvent(95, 28, ApiClientHolder.errorSource);
            com.google.android.gms.internal.play_billing.r_2.i("BillingClientTesting",
                    "An error occurred while retrieving billing override.", exception);
        }
        ((Runnable) handler).run();
    }


    /**
     * Under the instance lock, hands the callback to the current ServiceConnectionHandler. If that
     * handler refuses it, a fresh handler replaces it and receives the callback, and the second
     * result is not checked. Either way the returned task comes from the callback's own task
     * source.
     */
    public synchronized Task enqueue(SuspendCallback suspendCallback) {
        // Level 3 is Log.DEBUG, so the queueing message is built only when debug logging is on for
        // this tag.
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(suspendCallback.toString()));
        }
        ServiceConnectionHandler serviceConnectionHandler = (ServiceConnectionHandler) this.handler2;
        if (!serviceConnectionHandler.handle(suspendCallback)) {
            ServiceConnectionHandler serviceConnectionHandler2 = new ServiceConnectionHandler(this);
            this.handler2 = serviceConnectionHandler2;
            serviceConnectionHandler2.handle(suspendCallback);
        }
        return suspendCallback.taskSource.getTask();
    }


}
