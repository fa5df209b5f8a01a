/*
 * Runs a short-lived foreground service that gets one device location and broadcasts it only to
 * receivers in this app's own package. Each start launches a coroutine that tries for a live fix
 * for up to 30 seconds. If that times out, returns null or throws, the newest entry of the stored
 * history is used instead. LocationRequestHandler and LocationSettingsListener both hold the
 * suspended coroutine, and one of them completes it. locationCallback is the shared handle that
 * stopLocationUpdates clears, and onCreate must run before any fetch because it sets both lateinit
 * clients.
 */
package com.velratro.android.security.service

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.WorkSource
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.location.zzan
import com.google.android.gms.tasks.TaskExecutors
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velratro.android.security.R
import com.velratro.android.security.antitheft.location.TrimmedLocation
import app.common.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class ForegroundLocationFetchService : Service() {

    companion object {
        @JvmField
        val GSON = Gson()

        @JvmField
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        /**
         * Entry for LocationFetchContinuation: runs the owner's fetch with that continuation, and
         * on re-entry (label's top bit set) hands back the value it was resumed with.
         */
        @JvmStatic
        fun fetchLocation(owner: ForegroundLocationFetchService, cont: LocationFetchContinuation): Any? {
            if (cont.label and Int.MIN_VALUE != 0) {
                cont.label -= Int.MIN_VALUE
                return cont.result
            }
            @Suppress("UNCHECKED_CAST")
            return (suspend { owner.fetchLocation() }).startCoroutineUninterceptedOrReturn(cont as Continuation<TrimmedLocation?>)
        }
    }

    lateinit var fusedClient: FusedLocationProviderClient
    lateinit var settingsClient: SettingsClient

    /**
     * SupervisorJob keeps one failing child from cancelling the scope; onDestroy cancels the whole
     * scope, which also cancels any fetch still waiting.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * stopLocationUpdates removes a non-null value from fusedClient and resets it to null, so a
     * second call does nothing.
     */
    @JvmField
    var locationCallback: LocationUpdateCallback? = null

    fun broadcastLocation(location: TrimmedLocation?) {
        location.toString()
        // setPackage limits delivery to this app, and a null location is replaced by an empty
        // TrimmedLocation, so receivers always get a location extra.
        val intent = Intent("com.velratro.android.security.LOCATION_REPORT")
        intent.setPackage(packageName)
        intent.putExtra("location", location ?: TrimmedLocation())
        applicationContext.sendBroadcast(intent)
    }

    private suspend fun fetchLocation(): TrimmedLocation? {
        return try {
            // After 30 000 ms withTimeout cancels the suspended fetch, which runs its
            // invokeOnCancellation hook, and raises TimeoutCancellationException here.
            withTimeout(30_000L) { fetchLiveLocation() }
        } catch (e: TimeoutCancellationException) {
            Log.w("LocationFetchingService", "Location fix timed out \u2014 falling back to history.")
            // The cancellation hook has usually called this already; because the callback is
            // nulled on first removal, this call then does nothing.
            stopLocationUpdates()
            null
        }
    }

    private suspend fun fetchLiveLocation(): TrimmedLocation? =
        suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation { stopLocationUpdates() }

            zzan.zza(Priority.PRIORITY_HIGH_ACCURACY)

            // High-accuracy request with a 10 s interval
            val request = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                10000L)
                .setMinUpdateIntervalMillis(5000L)
                .setMaxUpdateDelayMillis(10000L)
                .setWaitForAccurateLocation(true)
                .setMaxUpdateAgeMillis(10000L)
                .build()

            val requests = arrayListOf(request)
            val settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(false).setNeedBle(false).build()
            val task = settingsClient.checkLocationSettings(settingsRequest)

            // Both listeners hold cont, and whichever resumes it ends the suspension; nothing in
            // this block resumes it directly.
            task.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                LocationRequestHandler(this, cont, request)::invoke
            )
            task.addOnFailureListener(LocationSettingsListener(cont))
        }

    fun getLocationHistory(): List<TrimmedLocation> {
        val prefs = getSharedPreferences("Locations", MODE_PRIVATE)
        val raw = prefs.getString("history", null)
        // A missing or empty history gives an empty list, so lastOrNull() in onStartCommand yields
        // null.
        if (raw.isNullOrEmpty()) return emptyList()

        return try {
            val type = object : TypeToken<ArrayList<TrimmedLocation>>() {}.type
            (GSON.fromJson<List<TrimmedLocation>>(raw, type) as List<TrimmedLocation>?) ?: emptyList()
        } catch (e: Exception) {
            Log.e("LocationFetchingService", "Failed to parse location history: $e")
            emptyList()
        }
    }


    fun stopLocationUpdates() {
        locationCallback?.let {
            fusedClient.removeLocationUpdates(it)
            locationCallback = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        val notification = AppUtils.buildNotification(
            this,
            getString(R.string.location_lock_tracking),
            getString(R.string.location_tracking),
        )
        if (AppUtils.isAtLeastR()) {
            startForeground(1037, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(1037, notification)
        }

        fusedClient = LocationServices.getFusedLocationProviderClient(
            this
        )

        settingsClient = LocationServices.getSettingsClient(
            this
        )

    }

    override fun onDestroy() {
        // Cancelling first lets a pending fetch run its cancellation hook before updates are
        // stopped explicitly.
        coroutineScope.cancel()
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        coroutineScope.launch {
            try {
                // Example: a timeout makes fetchLocation return null, so the newest history entry
                // is broadcast; with no history the broadcast carries an empty TrimmedLocation.
                val location = fetchLocation() ?: getLocationHistory().lastOrNull()
                broadcastLocation(location)
            } catch (e: Exception) {
                Log.e("LocationFetchingService", "Location pipeline failed", e)
                broadcastLocation(getLocationHistory().lastOrNull())
            } finally {
                // Each run asks to stop with its own startId whatever the outcome, so the service
                // stops only when the latest start has finished; START_NOT_STICKY keeps
                // the system from recreating it after it is killed.
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

}
