/*
 * Collects app-wide scheduling in one object: WorkManager jobs, AlarmManager alarms,
 * location-update registration and service starts. It also holds helpers for permissions, asset
 * copying, the stored registration ID and hex formatting. scheduleBackgroundWork is the broad
 * entry point, and it calls scheduleDailyScan, scheduleScheduledUpdate and scheduleTelemetry in
 * turn. Several alarms share request code 0, but their Intents target different components, so
 * their PendingIntents stay distinct. getStoredRegistrationId and storeRegistrationId share one
 * preferences file, holding "regId" and "appVersion", and both rely on getVersionCode.
 */
package app.common

import com.velratro.android.security.base.BaseActivity
import app.model.UsageSyncTask
import app.ui.actions.ServerRequestTask

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.role.RoleManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Environment
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.velratro.android.security.K7Application
import com.velratro.android.security.SplashScreen
import com.velratro.android.security.antitheft.AntiTheftConfig
import com.velratro.android.security.antitheft.lock.ScreenLockService
import com.velratro.android.security.antitheft.registration.DeviceInfoSyncService
import com.velratro.android.security.antitheft.registration.RegistrationStatus
import com.velratro.android.security.antitheft.tracker.TrackerService
import com.velratro.android.security.event.EventSyncService
import com.velratro.android.security.malware_protection.ScheduledScan
import com.velratro.android.security.malware_protection.ScheduledScanConfig
import com.velratro.android.security.malware_protection.update.ScheduledUpdateReceiver
import com.velratro.android.security.network_monitor.NetworkUpdateRequestReceiver
import com.velratro.android.security.receiver.LocationChangeReceiver
import com.velratro.android.security.registration.PesterToRegister
import com.velratro.android.security.service.AppInstallService
import com.velratro.android.security.service.NotificationDelegates
import com.velratro.android.security.telemetry.TelemetryReceiver
import com.velratro.android.security.telemetry.TelemetryWorker
import com.velratro.android.security.type.ScheduleInterval
import com.velratro.android.security.util.MyWorker
import com.velratro.android.security.web_protection.scanner.NativeScanner
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object WorkScheduler {

    @JvmField
    var registrationId: String? = null
    @JvmField
    var senderId: String? = null

    /**
     * Used with countGrantedPermissions, whose sum is 0 only when both permissions are granted.
     */
    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Starts [EventSyncService].
     *
     * @param context   Context
     * @param eventId   Event ID passed to [EventSyncService]
     */
    @JvmStatic
    fun startEventSync(context: Context?, eventId: Int) {
        // A null context fails with NullPointerException at the !! below. From Oreo on, the
        // service must be started as a foreground service.
        val intent = Intent(context, EventSyncService::class.java)
        intent.putExtra("EventId", eventId)
        if (AppUtils.isAtLeastOreo()) {
            ContextCompat.startForegroundService(context!!, intent)
        } else {
            context!!.startService(intent)
        }
    }

    /**
     * Enqueues a telemetry worker job using [WorkManager].
     *
     * @param context        [Context] of the application or service
     * @param analysisCode   [String] representing the trigger type for telemetry
     * @param isDsmUpdate    [Boolean] indicating whether the telemetry is related to a DSM update
     */
    @JvmStatic
    fun enqueueTelemetry(context: Context, analysisCode: String, isDsmUpdate: Boolean) {
        // Nothing is enqueued when alwaysTrue is false.
        if (!K7Application.alwaysTrue) return

        val data = Data.Builder().apply {
            putString(
                "TriggerType",
                analysisCode
            ) // Pass the trigger type
            putBoolean(
                "IsDSMUpdate",
                isDsmUpdate
            ) // Pass DSM update flag
        }.build()

        // The request is expedited, but it falls back to ordinary work once the expedited quota is
        // used up. It never runs without a connected network.
        val request = OneTimeWorkRequestBuilder<TelemetryWorker>()
            .setInputData(data)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // Each trigger type gets its own chain. Two "RT" calls run one after the other, while "RT"
        // and "OD" run independently. A chain whose earlier work failed or was cancelled is
        // replaced rather than appended to.
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(
                "telemetry_${analysisCode}", // Use the trigger type in the unique work name
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                listOf(request)
            )
    }

    /**
     * Sums the permission check results; since PERMISSION_GRANTED is 0,
     * a result of 0 means every permission is granted.
     */
    @JvmStatic
    fun countGrantedPermissions(context: Context, permissions: Array<String>): Int {
        // PERMISSION_DENIED is -1, so the result is the negative count of denied permissions. For
        // example, fine granted and coarse denied gives 0 + (-1) = -1.
        var granted = 0
        for (permission in permissions) {
            granted += ContextCompat.checkSelfPermission(context, permission)
        }
        return granted
    }

    /**
     * Checks if the current application is set as the default dialer app.
     * Returns `true` when [AppUtils.isAtLeastNougat] is false.
     * When [AppUtils.isAtLeastQ] is true, the role is checked through [RoleManager];
     * otherwise the default dialer package is compared with this package.
     */
    @JvmStatic
    fun isDefaultDialer(activity: BaseActivity): Boolean {
		if (!AppUtils.isAtLeastNougat()) return true
		if (AppUtils.isAtLeastQ()) return NotificationDelegates.isCallScreeningRoleHeld(
            activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
		)
		val telecomManager = activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
		// A device with no default dialer package yields false.
		val defaultPackage = telecomManager.defaultDialerPackage ?: return false
		return (defaultPackage == activity.packageName)
	}

    /**
     * Recursively copies an asset path to the same relative path under filesDir. A path whose
     * listing is empty is opened as a single file. Otherwise each child is handled by a recursive
     * call with "/"-joined paths. For example, assetsPath "a" holding "b.dat" and destPath "d"
     * ends in filesDir/d/b.dat. A null listing returns without copying.
     */
    @JvmStatic
    fun copyAssetsDir(context: SplashScreen, assetsPath: String, destPath: String) {
        val assetManager = context.assets
        val assetList = assetManager.list(assetsPath) ?: return

        if (assetList.isEmpty()) {
            // Copy a file
            val outFile = File(context.filesDir, destPath)
            // Parent directories must exist before FileOutputStream can create the file. An
            // existing file is overwritten.
            outFile.parentFile?.mkdirs()

            assetManager.open(assetsPath).use { inputStream ->
                FileOutputStream(outFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } else {
            // It's a folder, create it locally
            val outDir = File(context.filesDir, destPath)
            outDir.mkdirs()

            for (filename in assetList) {
                val fullAssetPath = "$assetsPath/$filename"
                val fullDestPath = "$destPath/$filename"
                copyAssetsDir(context, fullAssetPath, fullDestPath)
            }
        }
    }

    /**
     * Int.MIN_VALUE means no version was ever stored. When the stored version differs from the
     * installed one, for example 41 against 42, the ID is discarded. storeRegistrationId then
     * records "" with the new version, and that may also start ServerRequestTask.
     */
    @JvmStatic
    fun getStoredRegistrationId(context: ContextWrapper): String {
        val prefs = context.getSharedPreferences("com.google.android.fcm", 0)
        var registrationId = prefs.getString("regId", "")
        val storedVersion = prefs.getInt("appVersion", Int.MIN_VALUE)
        val currentVersion = getVersionCode(context)
        if (storedVersion != Int.MIN_VALUE && storedVersion != currentVersion) {
            registrationId = ""
            storeRegistrationId(context, "")
        }
        return registrationId!!
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        try {
            return context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // Any lookup failure surfaces as an unchecked RuntimeException rather than a default
            // value.
            throw RuntimeException("Coult not get package name: $e")
        }
    }

    @JvmStatic
    fun hasStorageAccess(context: ContextWrapper): Boolean {
        // From Android R on, only all-files access counts. Earlier versions check
        // READ_EXTERNAL_STORAGE instead.
        return when (AppUtils.isAtLeastR()) {
            true -> {
                Environment.isExternalStorageManager()
            }

            else -> {
                val code = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                (code == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    @JvmStatic
    fun runInBackground(context: Context?) {
        // Each call starts a new raw thread with no handle kept to it.
        Thread(UsageSyncTask(context, 1)).start()
    }

    @JvmStatic
    fun scheduleScheduledUpdate(context: Context?, updateInterval: ScheduleInterval?) {
        val config = ScheduledScanConfig.getInstance(context)
        if (config == null) return
        var intervalMillis: Long = 0
        if (config.isAutoUpdateEnabled || !config.isAutoUpdateEnabled) {
            val am = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent for ScheduledUpdateReceiver, so the
            // cancel call and the set call below act on the same alarm.
            val intent = PendingIntent.getBroadcast(
                context, 0,
                Intent(context, ScheduledUpdateReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            // Repeat every 4 hours for FourHours, otherwise every hour
            intervalMillis = if (updateInterval == ScheduleInterval.FourHours) {
                (60 * 60 * 1000 * 4).toLong()
            } else {
                (60 * 60 * 1000).toLong()
            }
            calendar.time = Date()
            // ScheduleInterval.None cancels the alarm. Any other value sets a single alarm at now
            // plus the interval: 14,400,000 ms for FourHours, 3,600,000 ms otherwise. The code
            // here does not re-arm it.
            if (updateInterval == ScheduleInterval.None) {
                am.cancel(intent)
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis + intervalMillis, intent)
            }
        }
    }

    @JvmStatic
    fun scheduleBackgroundWork(context: Context) {
        val config = AntiTheftConfig.load(context)
        val built = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        // Fifteen minutes is WorkManager's minimum periodic interval. KEEP leaves an existing job
        // with this name untouched, so repeated calls do not restart its period. Retries back off
        // linearly from 10,000 ms.
        val builder = PeriodicWorkRequestBuilder<MyWorker>(15, TimeUnit.MINUTES)
        builder.setConstraints(built)
        builder.setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
        val request = builder.build()
        val id = "File Observer for chrome and whatsApp"
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(id, ExistingPeriodicWorkPolicy.KEEP, request)
        if (config.isDeviceLocked) ScreenLockService.lockDevice(context)
        // Request location updates only when all location permissions are granted.
        val granted = countGrantedPermissions(context, LOCATION_PERMISSIONS)
        // Location updates are registered only when both location permissions are granted.
        if (granted == 0) {
            val anti = AntiTheftConfig.load(context)
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Records whether the GPS provider is enabled right now. This uses a separately loaded
            // AntiTheftConfig, so config above is not changed.
            anti.isGpsTurnOn = if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                false
            } else {
                true
            }
            anti.save(context)
            val intent =
                Intent(context, LocationChangeReceiver::class.java)
            val receiverFlags =
                PendingIntent.FLAG_MUTABLE
            // The PendingIntent is mutable so LocationManager can add location extras to the
            // broadcast. removeUpdates drops any earlier registration with it before a new one is
            // made.
            val pi = PendingIntent.getBroadcast(context, 0, intent, receiverFlags)
            manager.removeUpdates(pi)

            // Periodic location updates, every 30 minutes.
            if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    30 * 60 * 1000L,
                    0F,
                    pi
                )
            } else {
                manager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    30 * 60 * 1000L,
                    0F,
                    pi
                )
            }
        }
        scheduleDailyScan(context)
        // OneHour leads scheduleScheduledUpdate to set a single alarm one hour from now.
        scheduleScheduledUpdate(context, ScheduleInterval.OneHour)
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this receiver. The alarm then
        // first fires about 15 minutes from now and repeats roughly every 900,000 ms; inexact
        // timing lets the system batch it.
        val intent = PendingIntent.getBroadcast(
            context, 0,
            Intent(context, NetworkUpdateRequestReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        am.cancel(intent)
        am.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + 15 * 60 * 1000,
            15 * 60 * 1000,
            intent
        )

        if (K7Application.alwaysTrue) {
            // Telemetry is armed only when alwaysTrue holds.
            scheduleTelemetry(context)
        }

        if (config.isEnabled) {
            val interval = (60 * 60 * 1000).toLong()
            val trigger = System.currentTimeMillis()
            val am1 = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Fires at once and then every 3,600,000 ms, starting TrackerService directly. This
            // happens only when the loaded config has isEnabled set.
            am1.setRepeating(
                AlarmManager.RTC_WAKEUP,
                trigger,
                interval,
                PendingIntent.getService(
                    context,
                    0,
                    Intent(context, TrackerService::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
        }
        // The native URL scanner is set up once per process, with initialize called before the
        // definitions are loaded from the AV definitions directory. The BaseActivity.urlScannerLoaded
        // flag prevents doing it twice.
        if (!BaseActivity.urlScannerLoaded) {
            NativeScanner.K7UrlScn_initialize()
            NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(context))
            BaseActivity.urlScannerLoaded = true
        }
        val info = AntiTheftConfig.load(context)
        // poll handset information every hour.
        if (info != null && info.registrationStatus == RegistrationStatus.RegistrationComplete) {
            val interval = (60 * 60 * 1000).toLong()
            val trigger = System.currentTimeMillis()
            val am2 = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Hourly device-info sync starts now, and only for a Registered anti-theft status.
            am2.setRepeating(
                AlarmManager.RTC_WAKEUP,
                trigger,
                interval,
                PendingIntent.getService(
                    context,
                    0,
                    Intent(context, DeviceInfoSyncService::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
        }

        // pester user to register once every week.
        val interval = (7 * 24 * 60 * 60 * 1000).toLong()
        // 7*24*60*60*1000 is 604,800,000, which fits in Int before toLong. The first reminder
        // therefore fires one week from now and repeats inexactly, using request code 1033.
        val trigger = System.currentTimeMillis() + interval
        val am3 = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am3.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            trigger,
            interval,
            PendingIntent.getBroadcast(
                context, 1033,
                Intent(context, PesterToRegister::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * Sets a single wake-up alarm for ScheduledScan at 04:00:00 local time, or cancels it when the
     * interval is None. Milliseconds are left from the current time. Daily moves to tomorrow if
     * 04:00 today has passed. Weekly uses this week's Monday, so Wednesday 10:00 gives next Monday
     * 04:00. Monthly uses the 1st of this month and only stays in it on the 1st before 04:00.
     * Other intervals keep today's 04:00, and a past alarm time fires at once.
     * setAndAllowWhileIdle lets the alarm fire during Doze.
     */
    @JvmStatic
    fun scheduleDailyScan(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pending = PendingIntent.getBroadcast(
            context, 0,
            Intent(context, ScheduledScan::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val scanConfig = ScheduledScanConfig.getInstance(context)
        if (scanConfig.scanInterval == ScheduleInterval.None) {
            am.cancel(pending)
            return
        }
        val now = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 4
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val config = ScheduledScanConfig.getInstance(context)
        when (config.scanInterval) {
            ScheduleInterval.Daily -> {
                if (calendar.timeInMillis < now) {
                    // Move to occur on the next day
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }
            }

            ScheduleInterval.Weekly -> {
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                if (calendar.timeInMillis < now) {
                    // Move to occur in the next week
                    calendar.add(Calendar.WEEK_OF_YEAR, 1)
                }
            }

            ScheduleInterval.Monthly -> {
                calendar.set(Calendar.DATE, 1)
                if (calendar.timeInMillis < now) {
                    // Move to occur in the next month
                    calendar.add(Calendar.MONTH, 1)
                }
            }

            else -> {}
        }
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pending)
    }

    /**
     * Sets a single alarm 14,400,000 ms from now. FLAG_UPDATE_CURRENT reuses the same
     * PendingIntent, so calling this again moves the pending alarm instead of adding another.
     */
    @JvmStatic
    fun scheduleTelemetry(context: Context) {

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Create PendingIntent that triggers TelemetryReceiver
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, TelemetryReceiver::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Set the trigger time to 4 hours from now
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.time = Date()
        calendar.timeInMillis += 4 * 60 * 60 * 1000L

        // Schedule one-time alarm
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            pendingIntent
        )
    }

    /**
     * Writes the new ID with the current version code synchronously via commit, and returns the
     * previous ID, or "" when none was stored. When premium is activated, a ServerRequestTask is
     * started with regId as its listener. That also happens when getStoredRegistrationId clears
     * the ID with "".
     */
    @JvmStatic
    fun storeRegistrationId(context: Context, regId: String): String {
        val prefs = context.getSharedPreferences("com.google.android.fcm", 0)
        val previousRegId = prefs.getString("regId", "")!!
        val currentVersion = getVersionCode(context)
        val editor = prefs.edit()
        editor.putString("regId", regId)
        editor.putInt("appVersion", currentVersion)
        editor.commit()
        val status = com.velratro.android.security.registration.RegistrationStatus.load(context)
        if (status.isPremiumActivated) {
            val task = ServerRequestTask(context)
            task.listener = regId
            task.execute()
        }
        return previousRegId
    }

    /**
     * Starts [AppInstallService].
     */
    @JvmStatic
    fun startInstallService(context: BaseActivity) {
		val intent = Intent(context, AppInstallService::class.java)
        // From Oreo on, the service must be started as a foreground service.
        if (AppUtils.isAtLeastOreo()) ContextCompat.startForegroundService(context, intent)
        else context.startService(intent)
    }

    /**
     * BigInteger(1, arg) reads the bytes as an unsigned magnitude, and toString(16) drops leading
     * zeros. Padding to 64 characters restores them for 32-byte input. For example, {0x00, 0x0f}
     * gives "f" with 63 zeros in front, and an empty array gives 64 zeros. Longer input is not
     * cut.
     */
    @JvmStatic
    fun toHex(arg: ByteArray): String {
        val bigInt = BigInteger(1, arg)
        val sb = StringBuilder(bigInt.toString(16))
        while (sb.length < 64) {
            sb.insert(0, '0')
        }
        return sb.toString()
    }

}
