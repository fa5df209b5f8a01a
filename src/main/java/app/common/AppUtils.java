/*
 * Static helpers for the rest of the app. They read and write values in named SharedPreferences
 * files, choose the setup or registration screen from the stored activation type, and broadcast
 * scan requests that are also logged to the activity database and to analytics. Other helpers
 * build and post notifications, query launcher packages, resolve storage paths, format sizes and
 * timestamps, and check API levels, accessibility and connectivity. The only shared state is the
 * preference files: writes are synchronized on the class and committed synchronously, and reads
 * need no lock. Each scan starter follows one order: build the ScanRequest, broadcast it through
 * sendScanRequest, then record it with logScanEvent and AnalyticsTracker.
 */
package app.common;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.velratro.android.security.base.BaseActivity;

import app.analytics2.AnalyticsTracker;
import app.res.ScanRequest;
import activity.log.ActivityEntry;
import activity.log.ActivityLogDatabase;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.velratro.android.security.BackupRestore.BackupRestoreActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.antitheft.lock.ScreenLockService;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.receiver.HeadsUpNotificationReceiver;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegSilentActivation;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;
import com.velratro.android.security.web_protection.MyAccessibilityService;

import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public abstract class AppUtils {
	/**
	 * Walks the keys in order and returns true at the first key where checkSelfPermission gives a nonzero
	 * result and the key is stored as true in the permissionStatusKey file. An empty array, or
	 * keys missing from that file, give false.
	 */
	public static final boolean hasAnyPrefFlagSet(@NotNull BaseActivity context, @NotNull String[] keyArray) {
        for (String it : keyArray) {
            // Permission not granted and flagged in the permission preferences
            if (ContextCompat.checkSelfPermission(context, it) != 0 && context.getSharedPreferences(K7Application.permissionStatusKey, 0).getBoolean(it, false)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * A missing preference file or key yields false rather than an error.
	 */
	public static final boolean getPrefBoolean(@NotNull Context context, @NotNull String Key, @NotNull String attString) {
        return context.getSharedPreferences(Key, 0).getBoolean(attString, false);
    }

    /**
     * Returns null when the key has never been written, so callers must handle null.
     */
    public static final String getPrefString(@NotNull Context context, @NotNull String Key, @NotNull String attString) {
        return context.getSharedPreferences(Key, 0).getString(attString, null);
    }
	
	 /**
	  * Activation types -1 and 0 take the setup-wizard path. Type 1 opens silent activation, and
	  * types 2 and 3 both open product-code registration. Every target except the setup wizard
	  * receives fromScreen as the From_Screen extra.
	  */
	 public static final void launchSetupOrRegistration(@NotNull Context context, @NotNull String fromScreen) {
        Intent intent = null;
        boolean isSetWizard=false;
         RegistrationStatus regStatus = RegistrationStatus.load((Context) context);
	        switch (regStatus.getActivationType()) {
	            case -1:
	            	isSetWizard=true;
	                break;
	            case 0:
	            	isSetWizard=true;
	                break;
	            case 1:
	                intent = new Intent(context, ProductRegSilentActivation.class);
	                intent.putExtra("From_Screen", fromScreen);
	                break;
	            case 2:
	                intent = new Intent(context, ProductCodeRegistrationActivity.class);
	                intent.putExtra("From_Screen", fromScreen);
	                break;
	            case 3:
	                intent = new Intent(context, ProductCodeRegistrationActivity.class);
	                intent.putExtra("From_Screen", fromScreen);
	                break;
	        }
        // On the first pass the setup wizard opens and background work is scheduled. After that
        // the registration chooser opens instead, carrying From_Screen.
        if (isSetWizard) {
        	if(!getPrefBoolean(context,"SetupWizard","SetupWizardShown")) {
	            WorkScheduler.scheduleBackgroundWork(context);
	            intent = new Intent(context, SetupWizardActivity.class);
        	}else {
        		 intent = new Intent(context, RegistrationChooserActivity.class);
                 intent.putExtra("From_Screen",fromScreen);
        	}
        }
        // The flag is written on every route, including registration routes, so any later call
        // with type -1 or 0 goes to the chooser and never to the wizard again.
        putPrefBoolean(context,"SetupWizard","SetupWizardShown",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	/**
	 * PhoneNumberUtils.compare tolerates formatting differences, so "+1 555-0100" can match
	 * "15550100". The loop returns at the first match, and an empty list gives false.
	 */
	public static final boolean isNumberInList(@NotNull String phoneNo, @NotNull ArrayList<String> phoneNoList) {
		Iterator it = phoneNoList.iterator();
		while (it.hasNext()) {
			if (PhoneNumberUtils.compare(phoneNo, (String) it.next())) {
				return true;
			}
		}
		return false;
	}

	/** @noinspection deprecation*/
	@NotNull
	public static final String runShellCommand(@NotNull String servName) {
		// Reads only the process's standard output in 4096-char chunks, then waits for it to exit.
		// Errors and interruptions are printed, and whatever was read so far is returned, possibly
		// an empty string but never null.
		StringBuffer output = new StringBuffer();
		try {
			Process p = Runtime.getRuntime().exec(servName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			char[] buffer = new char[4096];
			while (true) {
				int read = reader.read(buffer);
				// read returns -1 at end of stream. A zero-length read also ends the loop.
				if (read <= 0) {
					break;
				}
				output.append(buffer, 0, read);
			}
			reader.close();
			p.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		String output2 = output.toString();
		return output2;
	}
	
	/**
	 * Synchronized on the AppUtils class, so concurrent writers are serialized. commit writes to
	 * disk before returning, so the caller blocks until the value is stored.
	 */
	public static final synchronized void putPrefString(@NotNull Context context,
            @NotNull String Key, @NotNull String attString,
            @NotNull String value) {
		context.getSharedPreferences(Key, 0).edit().putString(attString, value).commit();
	}
	 
	/**
	 * Same locking and synchronous commit as putPrefString; the value can be read back as soon as
	 * this returns.
	 */
	public static final synchronized void putPrefBoolean(@NotNull Context context,
            @NotNull String Key, @NotNull String attString,
            boolean value) {
		context.getSharedPreferences(Key, 0).edit().putBoolean(attString, value).commit();
	}
	/**
	 * Sends a type-7 request carrying the localized in-progress text, logs it under activity type
	 * 3, and reports the type-7 scan name to analytics. The broadcast goes out first, so a dropped
	 * log entry never stops the scan.
	 */
	public static final void startManualScan(@NotNull Context context)
	{
        ScanRequest scanRequest = new ScanRequest(7);
        String string = context.getResources().getString(R.string.scan_in_progress);
        scanRequest.setData2(string);
        sendScanRequest(context, scanRequest);
        logScanEvent(context, context.getResources().getString(R.string.scan_started), 3);
        AnalyticsTracker.create((Context) context).logEvent(EnumConverters.toScanTypeName(7), "Scan Now initiated", "Type");
    }
	
	/** @noinspection deprecation*/
	 public static final void sendScanRequest(@NotNull Context context, @NotNull ScanRequest req) {
        // setPackage limits delivery to receivers inside this app's own package. The request
        // travels as the "data" extra and is sent through the application context.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.velratro.android.security.SCAN_REQUEST");
        intent.putExtra("data", req);
        context.getApplicationContext().sendBroadcast(intent);
    }
	
    /**
     * Same flow as startManualScan, but with request type 2, fixed English text and log type 2.
     */
    public static final void startScheduledScan(@NotNull Context context) {
        ScanRequest req = new ScanRequest(2);
        String messageText = "Scheduled scan is in progress";
        req.setData2(messageText);
        sendScanRequest(context, req);
        logScanEvent(context, "Scheduled Scan Started.", 2);
        AnalyticsTracker.create((Context) context).logEvent(EnumConverters.toScanTypeName(2), "Scan Now initiated", "Type");
    }

    public static final String getResourceString(@NotNull Context context, int id) {
        String string = context.getResources().getString(id);
        return string;
    }
    
    /** @noinspection deprecation*/
    // Turns mobile data on through the hidden setMobileDataEnabled method of the connectivity service
    @SuppressLint("MissingPermissions")
	public static final void forceMobileDataEnabled(@NotNull ScreenLockService context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // The toast appears before any reflection runs, so it shows even when a later step throws.
        // All reflection exceptions propagate to the caller.
        Toast.makeText(context, context.getResources().getString(R.string.my_apps_consent_store), Toast.LENGTH_SHORT).show();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        // Class.forName on the runtime class name gives the concrete class. getDeclaredField only
        // searches that class, so the field must be declared there and not in a superclass.
        Class cmClass = Class.forName(cm.getClass().getName());
        Field iConnectivityManagerField = cmClass.getDeclaredField("mService");
        iConnectivityManagerField.setAccessible(true);
        Object iConnectivityManager = iConnectivityManagerField.get(cm);
        Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
        // The method is looked up on the runtime class of the object held in mService and called
        // with true.
        Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
        setMobileDataEnabledMethod.setAccessible(true);
        setMobileDataEnabledMethod.invoke(iConnectivityManager, new Object[]{Boolean.valueOf(true)});
    }
    
    /** @noinspection deprecation*/
	 public static final void showHeadsUpNotification(@NotNull Context context,
            @NotNull Bundle bundle, @NotNull String title, @NotNull String message,
            Drawable largeIcon, @NotNull String ignoreMsg, @NotNull String disabelVA,
            @NotNull Class switch_to_notification) {
        // The bundle supplies NotificationId, which serves as the post id and as the request code
        // of all three pending intents. The same bundle is copied into every intent.
        int notificationId = bundle.getInt("NotificationId");
        Intent intentApp = new Intent(context.getApplicationContext(), switch_to_notification);
        intentApp.putExtras(bundle);
        // Both broadcast intents target HeadsUpNotificationReceiver, and only their action strings
        // tell them apart. Those strings are also the titles of the two actions, with the button
        // drawables.
        Intent intentDisableVA = new Intent(context.getApplicationContext(), HeadsUpNotificationReceiver.class);
        intentDisableVA.putExtras(bundle);
        intentDisableVA.setAction(disabelVA);
        Intent intentIgnore = new Intent(context.getApplicationContext(), HeadsUpNotificationReceiver.class);
        intentIgnore.putExtras(bundle);
        intentIgnore.setAction(ignoreMsg);
        // The two broadcasts share a request code but differ in action, so they stay separate
        // PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of any earlier PendingIntent
        // with the same identity.
        PendingIntent pAppIntent = PendingIntent.getActivity(context.getApplicationContext(), notificationId, intentApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pDisbleVAIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intentDisableVA, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pIgnoreIntent = PendingIntent.getBroadcast(context.getApplicationContext(), notificationId, intentIgnore, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channel setup runs only on API 26 and later, where notifications need a channel.
        if (isAtLeastOreo()) {
            NotificationChannel mChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            Object systemService = context.getApplicationContext().getSystemService(NotificationManager.class);
            NotificationManager notificationManager = (NotificationManager) systemService;
            notificationManager.createNotificationChannel(mChannel);
        }
        // The literal "10001" is passed here and set again as the channel id below, so both places
        // must change together.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "10001");
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(1);
        builder.setCategory("msg");
        builder.mActions.add(new NotificationCompat.Action(R.drawable.disable_va_btn, disabelVA, pDisbleVAIntent));
        builder.mActions.add(new NotificationCompat.Action(R.drawable.ignore_btn, ignoreMsg, pIgnoreIntent));
        // Only a BitmapDrawable, or on API 26 and later an adaptive icon whose foreground is a
        // BitmapDrawable, supplies a large icon. Other drawables and null leave it unset.
        if (largeIcon != null) {
            if (largeIcon instanceof BitmapDrawable) {
                builder.setLargeIcon(((BitmapDrawable) largeIcon).getBitmap());
            }
            else if (isAtLeastOreo() && (largeIcon instanceof AdaptiveIconDrawable) && (((AdaptiveIconDrawable) largeIcon).getForeground() instanceof BitmapDrawable)) {
                builder.setLargeIcon(((BitmapDrawable) ((AdaptiveIconDrawable) largeIcon).getForeground()).getBitmap());
            }
        }
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setChannelId("10001");
        builder.setContentIntent(pAppIntent);
        NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context);
        Notification notification2 = builder.build();
        // Without extras or the side-channel flag, the notification is posted directly under
        // notificationId.
        if (notification2.extras == null || !notification2.extras.getBoolean("android.support.useSideChannel")) {
            notificationManager2.notify(null, notificationId, notification2);
        }
        else {
            // Hand the notification to the side channel and remove it from the system manager
            // (NotificationManagerCompat does both for such a notification).
            notificationManager2.notify(null, notificationId, notification2);
        }
    }
    
    public static final void logScanEvent(@NotNull Context context, String message,
            int ScanType) {
        try {
            // A new database helper is created for each entry, timestamped with the current time.
            // A locked database drops the entry silently, while other exceptions still reach the
            // caller.
            ActivityLogDatabase mDatabase = new ActivityLogDatabase(context);
            ActivityEntry msg = new ActivityEntry();
            msg.setTime(new Date());
            msg.setType(ScanType);
            msg.setMessage(message);
            mDatabase.insertEntry(msg);
        } catch (SQLiteDatabaseLockedException unused) {
        }
    }
    
    /**
     * On API 26 and later a channel named after the app is created under channel_id. The
     * notification opens SplashScreen when tapped and is returned without being posted.
     */
    public static final Notification buildNotification(@NotNull Context context, @NotNull String channel_id, @NotNull String message) {
		String appname = context.getResources().getString(R.string.app_name);
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(channel_id, appname, NotificationManager.IMPORTANCE_HIGH);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
		Intent notificationIntent = new Intent(context, SplashScreen.class);
		// Request code 0 with no update flag means an existing matching PendingIntent is reused
		// unchanged.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel_id);
		notificationBuilder.setContentTitle(appname);
		notificationBuilder.setContentText(message);
		notificationBuilder.setSmallIcon(R.drawable.notification_icon);
		notificationBuilder.setContentIntent(intent);
		Notification notification = notificationBuilder.build();
		return notification;
	}
    
    public static final void showNotification(@NotNull Context context, @NotNull String title,
            String text, @NotNull Class redircting_activity) {
        long when = System.currentTimeMillis();
        String simple = text;
        // Null or empty text falls back to the default title string.
        if (simple == null || simple.length() == 0) {
        	simple =  context.getString(R.string.notification_default_title);
        }
        Intent notificationIntent = new Intent(context, redircting_activity);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // The builder starts without a channel id. On API 26 and later "10001" is assigned before
        // build, so that assignment must stay ahead of the notify call.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, (String) null);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        // The text goes where buildNotification puts the app name, and the title goes where it
        // puts the message.
        notificationBuilder.setContentTitle((CharSequence) simple);
        notificationBuilder.setContentText(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(true);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(title);
        notificationBuilder.setStyle(style);
        // Default sound on the default stream, with sonification/notification audio attributes.
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setContentIntent(intent);
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager notificationManager = (NotificationManager) systemService;
        if (isAtLeastOreo()) {
            NotificationChannel mChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId("10001");
            notificationManager.createNotificationChannel(mChannel);
        }
        // Every call posts under the fixed id 0, so each new notification from this method
        // replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());
    }
    
    
    @NotNull
    public static final List getLauncherActivities(@NotNull BaseActivity context) {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List allApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        Collections.sort(allApps, new ResolveInfo.DisplayNameComparator(context.getPackageManager()));
        return allApps;
    }

    @NotNull
    public static final ArrayList getInstalledPackages(@NotNull BaseActivity context) {
        ArrayList<PackageInfo> packageList = new ArrayList<>();
        Iterator it = getLauncherActivities(context).iterator();
        while (it.hasNext()) {
            try {
                packageList.add(context.getPackageManager().getPackageInfo(((ResolveInfo) it.next()).activityInfo.packageName, 4096));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageList;
    }
    
    /**
     * Reads from the "AppPreference" file and returns null until a backup date has been stored.
     */
    public static final String getBackupDate(@NotNull BackupRestoreActivity activity) {
        return activity.getSharedPreferences("AppPreference", 0).getString("BackupDate", null);
    }
    
    /**
     * Reads from the same "AppPreference" file and returns null when no key has been saved.
     */
    public static final String getBackupKey(@NotNull BaseActivity activity) {
        return activity.getSharedPreferences("AppPreference", 0).getString("BackupKey", null);
    }

    /**
     * Defaults to 0 when CheckKey is absent and never returns null.
     */
    public static final Integer getCheckKey(@NotNull Context activity) {
        return Integer.valueOf(activity.getSharedPreferences("AppPreference", 0).getInt("CheckKey", 0));
    }

    @NotNull
    public static final String getCurrentUtcTimestamp() {
        // Formats as "yyyy-MM-dd HH:mm:ss" in UTC, whatever the device's zone. A fresh
        // SimpleDateFormat per call avoids sharing that non-thread-safe class.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = sdf.format(cal.getTime());
        return formattedDate;
    }

    @NotNull
    public static final String formatFileSize(long size) {
        String suffix = "B";
        float size_new = (float) size;
        if (size_new > 1024.0f) {
            size_new /= 1024.0f;
            suffix = "KB";
        }
        if (size_new > 1024.0f) {
            size_new /= 1024.0f;
            suffix = "MB";
        }
        if (size_new > 1024.0f) {
            size_new /= 1024.0f;
            suffix = "GB";
        }
        String format = String.format("%.1f %s", Float.valueOf(size_new), suffix);
        return format;
    }
    
    public static final String getCacheDirPath(Context context) {
        // Prefers the external cache directory and falls back to the internal one. Returns null
        // when the context is null or neither directory is available.
        if (context != null) {
            if (context.getExternalCacheDir() != null) {
                return context.getExternalCacheDir().getAbsolutePath();
            } else if (context.getCacheDir() != null) {
                return context.getCacheDir().getAbsolutePath();
            }
        }
        return null;
    }
    
    @NotNull
    public static final String getAppVersionName(@NotNull Context context) {
        // Returns "" when the package manager is null or the lookup fails. String.valueOf turns a
        // null versionName into "null".
        String strreturn = "";
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), 0);
                if (appInfo != null) {
                    strreturn = String.valueOf(appInfo.versionName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return strreturn;
    }
    
    public static final String getExternalSdCardPath(ContextWrapper context) {
        String path ;
        // Returns null unless primary external storage is mounted read-write or read-only.
        if (!Environment.getExternalStorageState().equals("mounted") && !Environment.getExternalStorageState().equals("mounted_ro")) {
            return null;
        }
        String strings = null;
        File[] files = context.getExternalFilesDirs("external");
        // Null entries stand for unavailable volumes and are skipped. For each remaining path,
        // everything from "/Android/data" onward is cut off to get the volume root, so
        // "/storage/1234-ABCD/Android/data/pkg/files/external" becomes "/storage/1234-ABCD". The
        // last root that differs from primary storage wins.
        for (File file : files) {
            if (file != null) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                // Paths without the "/Android/data" segment contribute nothing; the call's result
                // is discarded.
                if (index < 0) {
                	file.getAbsolutePath();
                } else {
                    path = file.getAbsolutePath().substring(0, index);
                    try {
                    	// If canonicalization fails, the uncanonicalized root is compared instead.
                    	path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                        strings = path;
                    }
                }
            }
        }
        return strings;
    }

    @NotNull
    public static final Typeface getBoldCondensedFont(@NotNull Context context) {
        // Loads a new Typeface from assets on every call, and the asset must exist at this path.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BoldCondensed.ttf");
        return font;
    }
    
    @NotNull
    public static final Typeface getLightFont(@NotNull Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        return font;
    }
    
    public static final boolean isAccessibilityServiceEnabled(@NotNull Context context) {
        // The service is matched by the string "package/canonical class name".
        String service = context.getPackageName() + '/' + MyAccessibilityService.class.getCanonicalName();
        int state = 0;
        try {
            // If the setting is missing, state stays 0 and the method returns false.
            state = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
              e.getMessage();
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (state == 1) {
            // The setting holds colon-separated component names, compared case-insensitively until
            // the first match.
            String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String str = colonSplitter.next();
                    if (str.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
       
        return false;
    }

    /**
     * This and the following checks each compare SDK_INT with a fixed minimum API level.
     */
    public static final boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static final boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static final boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * From Q on, calls are screened through the call-screening role, so the privacy module asks
     * only for the contacts permission.
     */
    public static final boolean needsContactsPermissionOnly() {
        return isAtLeastQ();
    }

    public static final boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static final boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static final boolean isAtLeastVanillaIceCream() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }
    
    /** @noinspection deprecation*/
    @SuppressLint("MissingPermission")
    public static final boolean isNetworkAvailable(@NotNull BaseActivity activity) {
        ConnectivityManager cm2 = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm2.getNetworkInfo(1);
        // True when the queried network is available and connected, or when the reflective
        // mobile-data flag is on, even with no active connection.
        return wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected() || isMobileDataEnabled(activity);
    }
    
    /** @noinspection deprecation*/
    public static final boolean isMobileDataEnabled(@NotNull ContextWrapper contextWrapper) {
        // Calls the hidden getMobileDataEnabled method by reflection, looking it up only among the
        // concrete class's declared methods. Any reflection failure is printed and reported as
        // false.
        try {
            ConnectivityManager cm = (ConnectivityManager) contextWrapper.getSystemService("connectivity");
            Method method = cm.getClass().getDeclaredMethod("getMobileDataEnabled", (Class[]) null);
            if (method != null) {
                method.setAccessible(true);
                Object invoke = method.invoke(cm, new Object[0]);
                return ((Boolean) invoke).booleanValue();
            }
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return false;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return false;
        }
    }
    
    public static final boolean isAppInstallServiceRunning(Context context) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services and stops at the first one whose class name equals
        // AppInstallService.
        Iterator it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (((ActivityManager.RunningServiceInfo) it.next()).service.getClassName().equals(AppInstallService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
