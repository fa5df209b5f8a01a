/*
 * Turns an optional TrimmedLocation into a small JSON of coordinates, tries to reverse-geocode it,
 * and reads three event lists from EventDbHelper. It then sends one telemetry report through
 * TelemetrySender. Coordinates are written with four decimals in Locale.US. A null location gives "0.0"
 * for both values, and a geocoding failure is only logged. The record is always written for
 * trigger "IT". For "OD", "RT" and "RTURL" it is written only when there is network or wifi data,
 * and any other trigger writes nothing.
 */
package com.velratro.android.security.telemetry

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.util.Log
import app.ads.EventDbHelper
import app.intent.StatusReporter
import com.velratro.android.security.antitheft.location.TrimmedLocation
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

internal suspend fun TelemetryLocationTask(
    location: TrimmedLocation?,
    context: Context,
    triggerType: String,
    isDsmUpdate: Boolean
) {
    val finalLocation = location
    val locationObj = JSONObject()
    var addresses: MutableList<Address>? = null

    // The Geocoder call runs before lat/lon are put, so when it throws, the catch block has to add
    // the coordinates itself. The has("lat") check keeps it from writing them twice. For example,
    // latitude 12.97163 becomes "12.9716".
    try {
        if (finalLocation == null) {
            locationObj.put("lat", "0.0")
            locationObj.put("lon", "0.0")
        } else {
            addresses = Geocoder(context, Locale.getDefault())
                .getFromLocation(finalLocation.latitude, finalLocation.longitude, 1)
            locationObj.put("lat", String.format(Locale.US, "%.4f", finalLocation.latitude))
            locationObj.put("lon", String.format(Locale.US, "%.4f", finalLocation.longitude))
        }
    } catch (e: Exception) {
        Log.e("TelemetryWorker", "Geocoder failed: ${e.message}")
        if (!locationObj.has("lat") && finalLocation != null) {
            locationObj.put("lat", String.format(Locale.US, "%.4f", finalLocation.latitude))
            locationObj.put("lon", String.format(Locale.US, "%.4f", finalLocation.longitude))
        }
    }

    val eventDbHelper = EventDbHelper(context)
    val networkStats: List<Any?> = EventDbHelper.getEventDetails() ?: emptyList()
    val wifiDetails: List<Any?> = EventDbHelper.getEventUrlDetails() ?: emptyList()
    val cellularDetails: List<Any?> = EventDbHelper.getEventMasters() ?: emptyList()

    // The cellular list is still passed to report, but it does not count toward deciding
    // whether to save.
    val shouldSaveToPrefs = networkStats.isNotEmpty() || wifiDetails.isNotEmpty()

    // Because && binds tighter than ||, "IT" bypasses shouldSaveToPrefs. For example, "OD" with
    // empty network and wifi lists writes nothing.
    if (triggerType == "IT" || (triggerType == "OD" || triggerType == "RT" || triggerType == "RTURL") && shouldSaveToPrefs
    ) {
        val reporter = StatusReporter(context)
        val deviceInfo = DeviceInfoCollector(context).collect()
        deviceInfo.gpsFixed = finalLocation != null

        // Only the first geocoder result is used. When geocoding failed or found nothing, the
        // country, city and time zone fields keep whatever DeviceInfoCollector.collect() returned.
        addresses?.let { list ->
                list.firstOrNull()?.let { addr ->
                    deviceInfo.countryCode = addr.countryCode
                    deviceInfo.countryName = addr.countryName
                    deviceInfo.city = addr.locality
                    deviceInfo.timeZone = TimeZone.getDefault().displayName
                }
            }

        deviceInfo.location = locationObj

        TelemetrySender(context).report(
            networkStats,
            cellularDetails,
            reporter.collectTelemetry(),
            deviceInfo,
            triggerType,
            isDsmUpdate,
            wifiDetails
        )
    }
}
