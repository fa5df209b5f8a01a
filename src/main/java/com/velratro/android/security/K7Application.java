/*
 * Application entry point that sets up process-wide state: server URLs held in static fields, the
 * Firebase messaging token, registration status and WebEngage. onCreate stores the singleton in
 * instance and replaces the default URLs with values from a JSON config file on external storage
 * when one can be read and parsed. It then loads RegistrationStatus: an unset activation type
 * starts an install referrer connection, while type 0 sets up WebEngage directly.
 * applyInstallReferrer copies referrer query parameters into registrationStatus, saves it and then
 * calls setupWebEngage. setupWebEngage does nothing when the stored build id equals this build's
 * id.
 */
package com.velratro.android.security;

import app.task.QueryProductParamsBuilder;

import app.callbacks.ApplicationCallbacks;

import app.messaging.TokenRegistrationCallback;

import app.analytics2.AnalyticsTracker;
import app.analytics2.QueryProductDetailsRequest;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;

import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionType;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

import app.common.AppUtils;
import app.common.WorkScheduler;

import app.activation.ActivationCodeFormatter;

import app.config.DecorViewWrapper;
import app.config.ServerConfig;

import com.google.gson.Gson;

public class K7Application extends Application implements ApplicationCallbacks {
    public boolean attached = false;
    /**
     * A default only: onCreate overwrites this and the other non-final URLs and the WebEngage key,
     * so read them after onCreate has run.
     */
    public static String trackerUrl = "https://tracker.example:3000";
    // The account API (login, profile update) is served by the tracker.
    public static String apiBaseUrl = trackerUrl;
    /**
     * Loaded in onCreate; applyInstallReferrer and setupWebEngage dereference it, so they need
     * onCreate first.
     */
    public RegistrationStatus registrationStatus;
    /**
     * Set in onCreate; static readers that run earlier see null.
     */
    public static K7Application instance;
    public static String registerUrl = "https://register.example/AndroidTS/Eng/Ver1/R1/Register.asp";
    public static final String updateUrl = "https://update.example/api/v1/clnt/Android/eng/update";
    public static String updatesBaseUrl = "https://updates.example";
    public static String eventsUrl = "https://events.example/api/v1/clnt/events";
    public static String webApiUrl = "https://webapi.example/api/v1/mobile_registry";

    /**
     * Built only when the activation type is unset; applyInstallReferrer reads from it, so it
     * needs a connected client.
     */
    public InstallReferrerClient activationChecker;
    /**
     * Built from the default updatesBaseUrl when the class loads, and rebuilt in onCreate after
     * updatesBaseUrl changes so the two stay in step.
     */
    public static String relInfoUrl = EnumConverters.appendTwoStrings(new StringBuilder(), updatesBaseUrl, "/AndroidTS/Eng/Ver1/R1/GetRelInfo1.asp");

    public static final String backupUrl = "https://tracker.example:3000/backup/new/";
    public static final String restoreUrl = "https://tracker.example:3000/restore/new/";
    public final static String productKeySkuUrl = "https://register.example/TSecurity/Eng/Asp/GetProductKeySku.asp";
    public static final String verifyPurchaseUrl = "https://register.example/AndroidTS/Eng/Ver1/R1/VerifyPurchase.asp";
    public static final String restoreListUrl = "https://tracker.example:3000/restore/list/";
    public static final String registerUrlDefault = "https://register.example/AndroidTS/Eng/Ver1/R1/Register.asp";
    public static final String updatesDefaultUrl = "https://updates.example";
    public static final String fingerprintMetaUrl = "https://updates.example/AndroidTS/Eng/Ver1/R1/SubmitFPMetaData.asp";

    public static final String wifiProtectionFeature = "WIFI_PROTECTION";
    public static final String wifiCheckerFeature = "WIFI_CHECKER";

    public static boolean isTestMode=false;

    public static final Boolean alwaysTrue = true;
    public static String webEngageKey = "YOUR_WEBENGAGE_LICENSE_CODE";
    public static String pendingValue = "";

    static public final String permissionStatusKey = "permission_show_status";
    public static final boolean enabledFlag = true;
    public static final String wifiRegisteredKey = "WIFI_REGISTERED";
    public static final String lastScannedFileKey = "last_scanned_file";
    public static final String lastScanningKey = "last_scanning";

    public static final String[] basePermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA",
    };

    public static final String[] locationPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            "android.permission.CAMERA",
    };

    public static final boolean buildCheckEnabled = true;
    /**
     * Joins the app's internal files directory with /AVDefs; with a null context or files dir,
     * null is passed as the first part.
     */
    public static String getAvDefsDir(Context context) {
        String av_defs_dir = EnumConverters.appendTwoStrings(new StringBuilder(), context != null && context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : null, "/AVDefs");
        return av_defs_dir;
    }

    /**
     * Computed once when the class loads: on R and later the documents folder under Android/media
     * is used, otherwise the older top-level folder.
     */
    static public final String whatsAppDocsDir = Environment.getExternalStorageDirectory().toString() +
            (!AppUtils.isAtLeastR()
                    ? "/WhatsApp/Media/WhatsApp Documents/"
                    : "/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents/");
    static public final String downloadDir = Environment.getExternalStorageDirectory().toString() + "/Download/";
    public static boolean started = true;

    // Applies the build id, activation type, campaign and referrer data from the install referrer.
    public static void applyInstallReferrer(K7Application application) throws RemoteException {
        // getInstallReferrer can throw RemoteException, which this method passes on to its caller.
        ReferrerDetails referrerBundle = application.activationChecker.getInstallReferrer();
        String referrer = referrerBundle.getInstallReferrer();
        referrerBundle.getGooglePlayInstantParam();
        // Prefixing a URL lets Uri parse the raw referrer as a query string, so
        // "k7build_id=X&campaign_id=Y" yields X and Y from getQueryParameter.
        Uri uri = Uri.parse("https://dummy.com/?" + referrer);
        if (uri.getQueryParameter("k7build_id") != null) {
            application.registrationStatus.setK7BuildId(uri.getQueryParameter("k7build_id"));
        }
        // "AR01" maps to 1, "CN02" to 2, any other value to 0, and a missing parameter also gives
        // 0; a nonzero type resets the subscription type to UNKNOWN.
        if (uri.getQueryParameter("activation_type") != null) {
            String activationTypeParam = uri.getQueryParameter("activation_type");
            int activationType;
            if (activationTypeParam.equals("AR01")) {
                activationType = 1;
            } else if (activationTypeParam.equals("CN02")) {
                activationType = 2;
            } else {
                activationType = 0;
            }
            application.registrationStatus.setActivationType(activationType);
            if (activationType != 0) {
                application.registrationStatus.setSubscriptionType(SubscriptionType.UNKNOWN);
            }
        } else {
            application.registrationStatus.setActivationType(0);
        }
        if (uri.getQueryParameter("campaign_id") != null) {
            application.registrationStatus.setCampaignId(uri.getQueryParameter("campaign_id"));
        }
        // The raw referrer is stored whether or not any parameter was found.
        application.registrationStatus.setReferrerData(referrer);
        if (application.registrationStatus.getK7BuildId().equals(application.getString(R.string.buildID))) {
            WorkScheduler.startEventSync(instance, ActivationCodeFormatter.forType(1));
        }
        // Saved before setupWebEngage and before the reload below, so both see the referrer
        // values.
        application.registrationStatus.save(application);
        application.setupWebEngage();
        // Both feature flags start at false on a freshly loaded status, which is saved after the
        // loop.
        if (application.registrationStatus.getK7BuildId().equals(application.getResources().getString(R.string.buildID))) {
            RegistrationStatus status = RegistrationStatus.load(application);
            List<String> features = Arrays.asList("qwer", "asdf");
            status.setMobileTrackEnabled(false);
            status.setBackupRestoreEnabled(false);
            for (String feature : features) {
                if (!"".contains(feature)) {
                    continue;
                }
                if (feature.equals("qwer")) {
                    status.setMobileTrackEnabled(true);
                    continue;
                }
                if (feature.equals("asdf")) {
                    status.setBackupRestoreEnabled(true);
                }
            }
            status.save(application);
        }
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when external
     * is unavailable; the file is only named here, not created.
     */
    public static File getDenyPageFile(Service service) {
        File externalFilesDir = service.getExternalFilesDir(null);
        File file = new File(externalFilesDir == null ? service.getFilesDir() : externalFilesDir, "deny.html");
        file.getAbsolutePath();
        return file;
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppUtils.putPrefBoolean(this, "TELFIELDS_LOADED_IN_DB", "Fields_Stored", true);
        instance = this;
        // The token is fetched only when no registration id is stored yet;
        // QueryProductParamsBuilder gets a successful token and DecorViewWrapper gets a failure.
        if (WorkScheduler.getStoredRegistrationId(this).equals("")) {
            FirebaseApp.initializeApp(this);
            Task<String> taskResult = FirebaseMessaging.getInstance().getToken();
            taskResult.addOnSuccessListener(new QueryProductParamsBuilder(6, this));
            taskResult.addOnFailureListener(new DecorViewWrapper(6));
        }

        ServerConfig serverConfig = null;
        String configJson = null;
        try {
            // Reads the whole file into a buffer sized from the channel; a missing or unreadable
            // file leaves configJson null and the defaults apply.
            String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sdCard + "/k7config.xyz");
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            FileChannel inChannel = raf.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) inChannel.size());
            inChannel.read(buffer);
            ((Buffer) buffer).rewind();
            ((Buffer) buffer).flip();
            // Decodes with the platform default charset.
            configJson = new String(buffer.array());
            inChannel.close();
            raf.close();
        } catch (IOException e) {
            // no readable config file: the defaults below are used
        }

        if (configJson != null) {
            try {
                // A parse failure is logged and leaves serverConfig null, which triggers the
                // defaults below.
                serverConfig = new Gson().fromJson(configJson, ServerConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (serverConfig == null) {
            serverConfig = new ServerConfig();
            serverConfig.trackerUrl = trackerUrl;
            serverConfig.registerUrl = registerUrlDefault;
            serverConfig.eventsUrl = eventsUrl;
            serverConfig.updatesBaseUrl = updatesDefaultUrl;
            serverConfig.webEngageKey = webEngageKey;
            serverConfig.webApiUrl = webApiUrl;
        }

        // From here on the static URLs hold either the file's values or the defaults, never a mix
        // of the two sources.
        trackerUrl = serverConfig.trackerUrl;
        apiBaseUrl = trackerUrl;
        registerUrl = serverConfig.registerUrl;
        eventsUrl = serverConfig.eventsUrl;
        updatesBaseUrl = serverConfig.updatesBaseUrl;
        relInfoUrl = EnumConverters.appendTwoStrings(new StringBuilder(), updatesBaseUrl, "/AndroidTS/Eng/Ver1/R1/GetRelInfo1.asp");
        webEngageKey = serverConfig.webEngageKey;
        webApiUrl = serverConfig.webApiUrl;

        registrationStatus = RegistrationStatus.load(this);
        // -1: activation type not set yet
        if (registrationStatus.getActivationType() == -1) {
            // The connection result goes to QueryProductDetailsRequest; activation types other
            // than -1 and 0 set up nothing further here.
            activationChecker = InstallReferrerClient.newBuilder(this).build();
            activationChecker.startConnection(new QueryProductDetailsRequest(7, this));
        } else if (registrationStatus.getActivationType() == 0) {
            setupWebEngage();
        }
    }

    public final void setupWebEngage() {
        // When the build ids match, neither the lifecycle callbacks nor push token registration
        // happen.
        if (registrationStatus.getK7BuildId().equals(getResources().getString(R.string.buildID)))
            return;

        WebEngageConfig webEngageConfig = new WebEngageConfig.Builder()
                .setWebEngageKey(webEngageKey)
                .setPushSmallIcon(R.drawable.notification_icon)
                .setPushLargeIcon(R.drawable.notification_icon)
                .setPushAccentColor(R.color.colorPrimaryDark)
                .setDebugMode(false)
                .build();
        registerActivityLifecycleCallbacks(
                new WebEngageActivityLifeCycleCallbacks(this, webEngageConfig));

        var tracker = AnalyticsTracker.create(K7Application.instance);
        // Registers the push token only while the preference flag is unset;
        // TokenRegistrationCallback receives the token.
        if (!AppUtils.getPrefBoolean((Context) tracker.context, "pref_name_web_engage", "pref_value_set_push_token"))
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new TokenRegistrationCallback(10, tracker));
    }
}
