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
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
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

class ForegroundLocationFetchService : Service() {

    companion object {
        private val GSON = B3.d_2()

        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    lateinit var fusedClient: P1.f_2
    lateinit var settingsClient: P1.j_2

    /**
     * SupervisorJob keeps one failing child from cancelling the scope; onDestroy cancels the whole
     * scope, which also cancels any fetch still waiting.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * stopLocationUpdates removes a non-null value from fusedClient and resets it to null, so a
     * second call does nothing.
     */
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

            T1.e.c(Priority.PRIORITY_HIGH_ACCURACY)

            // High-accuracy request with a 10 s interval
            val request = LocationRequest(
                Priority.PRIORITY_HIGH_ACCURACY,
                10000L,
                5000L,
                10000L,
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Int.MAX_VALUE,
                0f,
                true,
                10000L,
                0, 0,
                null, false,
                WorkSource(null), null
            )

            val requests = arrayListOf(request)
            val settingsRequest = T1.g_2(requests, false, false)
            val task = settingsClient.e(settingsRequest)

            // Both listeners hold cont, and whichever resumes it ends the suspension; nothing in
            // this block resumes it directly.
            task.b(
                b2.k_2.a,
                LocationRequestHandler(this, cont, request)
            )
            task.j(LocationSettingsListener(cont))
        }

    fun getLocationHistory(): List<TrimmedLocation> {
        val prefs = getSharedPreferences("Locations", MODE_PRIVATE)
        val raw = prefs.getString("history", null)
        // A missing or empty history gives an empty list, so lastOrNull() in onStartCommand yields
        // null.
        if (raw.isNullOrEmpty()) return emptyList()

        return try {
            val type = object : TypeToken<ArrayList<TrimmedLocation>>() {}.type
            (GSON.c(raw, type) as List<TrimmedLocation>?) ?: emptyList()
        } catch (e: Exception) {
            Log.e("LocationFetchingService", "Failed to parse location history: $e")
            emptyList()
        }
    }


    fun stopLocationUpdates() {
        locationCallback?.let {
            fusedClient.e(it)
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
            I1.b_2.I(this, 1037, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(1037, notification)
        }

        fusedClient = P1.f_2(
            this,
            P1.f_2.l,
            z1.b_2.a,
            z1.g_2.c
        )

        settingsClient = P1.j_2(
            this,
            P1.f_2.l,
            z1.b_2.a,
            z1.g_2.c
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
                // The service stops after each run whatever the outcome; START_NOT_STICKY keeps
                // the system from recreating it after it is killed.
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

}
