/*
 * WorkManager job behind WorkScheduler.enqueueTelemetry: reads the TriggerType and IsDSMUpdate
 * inputs, gets a live location fix (up to 30 s) or else the newest stored one, and hands them to
 * TelemetryLocationTask, which builds and sends the report.
 */
package com.velratro.android.security.telemetry

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.TaskExecutors
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velratro.android.security.antitheft.location.TrimmedLocation
import com.velratro.android.security.service.LocationRequestHandler
import com.velratro.android.security.service.LocationSettingsListener
import com.velratro.android.security.service.LocationUpdateCallback
import com.velratro.android.security.service.ServiceCompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class TelemetryWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        @JvmField
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

        @JvmField
        val gsonHelper = Gson()

        /**
         * Entry for WorkerContinuation: runs the worker's waitForFix with that continuation, and
         * on re-entry (label's top bit set) hands back the value it was resumed with.
         */
        @JvmStatic
        fun waitForFix(worker: TelemetryWorker, cont: WorkerContinuation): Any? {
            if (cont.label and Int.MIN_VALUE != 0) {
                cont.label -= Int.MIN_VALUE
                return cont.result
            }
            @Suppress("UNCHECKED_CAST")
            return (suspend { worker.waitForFix() }).startCoroutineUninterceptedOrReturn(cont as Continuation<TrimmedLocation?>)
        }
    }

    @JvmField
    val appContext: Context = context.applicationContext

    @JvmField
    val fusedClientLazy: Lazy<Any> = lazy(WorkerClientFactory(this, 0))

    @JvmField
    val settingsClientLazy: Lazy<Any> = lazy(WorkerClientFactory(this, 1))

    @JvmField
    var locationListener: LocationUpdateCallback? = null

    override suspend fun doWork(): Result {
        val triggerType = inputData.getString("TriggerType") ?: return Result.failure()
        val isDsmUpdate = inputData.getBoolean("IsDSMUpdate", false)
        val location = syncEvents()
        TelemetryLocationTask(location, appContext, triggerType, isDsmUpdate)
        return Result.success()
    }

    /** A live fix, or the newest stored location when none comes. */
    suspend fun syncEvents(): TrimmedLocation? = waitForFix() ?: getLocationHistory().lastOrNull()

    /** Waits up to 30 s for one live fix; null without permission, settings or fix. */
    suspend fun waitForFix(): TrimmedLocation? = withTimeoutOrNull(30_000L) {
        suspendCancellableCoroutine<TrimmedLocation?> { cont ->
            cont.invokeOnCancellation(ServiceCompletionHandler(2, this@TelemetryWorker)::invoke)
            val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L)
                .setMinUpdateIntervalMillis(5_000L)
                .setMaxUpdateDelayMillis(10_000L)
                .setWaitForAccurateLocation(true)
                .build()
            val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
            val task = (settingsClientLazy.value as SettingsClient).checkLocationSettings(settingsRequest)
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, LocationRequestHandler(this, request, cont, 2)::invoke)
            task.addOnFailureListener(LocationSettingsListener(cont))
        }
    }

    /**
     * The stored locations (prefs "Locations", key "history"); empty when missing or unreadable.
     */
    fun getLocationHistory(): ArrayList<TrimmedLocation> {
        val raw = appContext.getSharedPreferences("Locations", Context.MODE_PRIVATE).getString("history", null)
        if (raw.isNullOrEmpty()) return ArrayList()
        return try {
            val type = object : TypeToken<ArrayList<TrimmedLocation>>() {}.type
            gsonHelper.fromJson<ArrayList<TrimmedLocation>>(raw, type) ?: ArrayList()
        } catch (e: Exception) {
            Log.e("TelemetryWorker", "Failed to parse location history", e)
            ArrayList()
        }
    }

    fun stopLocationUpdates() {
        locationListener?.let {
            (fusedClientLazy.value as FusedLocationProviderClient).removeLocationUpdates(it)
            locationListener = null
        }
    }
}
