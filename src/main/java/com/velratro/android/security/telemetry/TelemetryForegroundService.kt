/*
 * Runs a foreground service that, on each start that carries a TriggerType extra, gets one device
 * location. It passes that location, the trigger and the IsDSMUpdate flag to TelemetryLocationTask.
 * LocationRequestHandler or the settings task's other callback completes the live fix. A null
 * result falls back to the newest stored history entry. There is no timeout, so a run waits until
 * one of those callbacks resumes the coroutine or onDestroy cancels the scope. onCreate sets both
 * lateinit clients, so it must come before any fetch, and locationCallback is the shared handle
 * that stopLocationUpdates clears.
 */
package com.velratro.android.security.telemetry

import android.Manifest
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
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
import com.velratro.android.security.service.LocationRequestHandler
import com.velratro.android.security.service.LocationUpdateCallback
import app.common.AppUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TelemetryForegroundService : Service() {

    companion object {
        @JvmField
        val GSON = Gson()

        @JvmField
        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        /**
         * Entry for ForegroundServiceContinuation: runs the service's fetch with that continuation,
         * and on re-entry (label's top bit set) hands back the value it was resumed with.
         */
        @JvmStatic
        fun fetchLocationSuspend(service: TelemetryForegroundService, cont: ForegroundServiceContinuation): Any? {
            if (cont.label and Int.MIN_VALUE != 0) {
                cont.label -= Int.MIN_VALUE
                return cont.result
            }
            @Suppress("UNCHECKED_CAST")
            return (suspend { service.fetchLocationSuspend() }).startCoroutineUninterceptedOrReturn(cont as Continuation<TrimmedLocation?>)
        }
    }

    lateinit var fusedClient: FusedLocationProviderClient
    lateinit var settingsClient: SettingsClient


    /**
     * SupervisorJob isolates failures between launched runs; cancelling this scope in onDestroy
     * cancels any fetch still suspended.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField
    var locationCallback: LocationUpdateCallback? = null

    private suspend fun fetchLocationSuspend(): TrimmedLocation? {
        zzan.zza(Priority.PRIORITY_HIGH_ACCURACY)
        // High-accuracy request with a 10 s interval
        val request = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            10_000L)
            .setMinUpdateIntervalMillis(5_000L)
            .setMaxUpdateDelayMillis(10_000L)
            .setWaitForAccurateLocation(true)
            .setMaxUpdateAgeMillis(10_000L)
            .build()

        // The cancellation hook is registered before any request, so cancelling the scope always
        // removes updates.
        return suspendCancellableCoroutine<TrimmedLocation?> { cont ->
            cont.invokeOnCancellation { stopLocationUpdates() }

            val requests = arrayListOf(request)
            val task = settingsClient.checkLocationSettings(
                LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(false).setNeedBle(false).build()
            )
            // Two callbacks are attached to task: LocationRequestHandler, which holds the request
            // and cont, and a lambda that resumes with null.
            task.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD, LocationRequestHandler(this, request, cont, 1)::invoke
            )
            // Resuming with null sends control into the ?: run fallback below instead of failing
            // the coroutine.
            task.addOnFailureListener { cont.resume(null) }
        } ?: run {
            Log.w("TelemetryFGService", "No live fix \u2014 using last stored location.")
            getLocationHistory().lastOrNull()
        }
    }

    private suspend fun dispatchLocation(
        location: TrimmedLocation?,
        triggerType: String,
        isDsmUpdate: Boolean
    ) {
        // The launching scope already uses IO; this switch still keeps the payload off the main
        // thread if dispatchLocation is called from another context.
        withContext(Dispatchers.IO) {
            TelemetryLocationTask(location, this@TelemetryForegroundService, triggerType, isDsmUpdate)
        }
    }


    /**
     * Returns a mutable ArrayList; a missing or empty history and any parse or cast failure all
     * give an empty list.
     */
    fun getLocationHistory(): ArrayList<TrimmedLocation> {
        val prefs = getSharedPreferences("Locations", MODE_PRIVATE)
        val raw = prefs.getString("history", null)
        if (raw.isNullOrEmpty()) return ArrayList()

        return try {
            val type = object : TypeToken<ArrayList<TrimmedLocation>>() {}.type
            (GSON.fromJson<ArrayList<TrimmedLocation>>(raw, type) as ArrayList<TrimmedLocation>?)
                ?: ArrayList()
        } catch (e: Exception) {
            Log.e("TelemetryFGService", "Failed to parse location history", e)
            ArrayList()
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
        Log.e("TelemetryFGService", "onCreate: Telemetry service started")

        val notification: Notification = AppUtils.buildNotification(
            this,
            getString(R.string.syncing),
            resources.getString(R.string.collecting_telemetry)
        )

        if (AppUtils.isAtLeastR()) {
            startForeground(1133, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(1133, notification)
        }


        fusedClient = LocationServices.getFusedLocationProviderClient(
            this
        )

        settingsClient = LocationServices.getSettingsClient(
            this
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope runs the cancellation hook of a pending fetch; the explicit call
        // after it removes any callback left after a finished fetch.
        coroutineScope.cancel()
        stopLocationUpdates()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e("TelemetryFGService", "onStartCommand: Telemetry service started")
        val triggerType = intent?.getStringExtra("TriggerType")
        // A null intent or a missing extra both count as false.
        val isDsmUpdate = intent?.getBooleanExtra("IsDSMUpdate", false) ?: false
        // Without a trigger type no fetch starts; the service stops at once unless a later start
        // is pending, and returns START_NOT_STICKY so it is not recreated.
        if (triggerType.isNullOrEmpty()) {
            Log.e("TelemetryFGService", "TriggerType missing \u2014 stopping service.")
            stopSelf(startId)
            return START_NOT_STICKY
        }

        coroutineScope.launch {
            // Steps run in strict order: fetch, send the payload, remove any remaining location
            // callback, then stop the service unless a later start is still pending.
            val location = fetchLocationSuspend()
            dispatchLocation(location, triggerType, isDsmUpdate)
            stopLocationUpdates()
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
