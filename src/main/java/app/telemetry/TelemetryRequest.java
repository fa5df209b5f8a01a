/*
 * Submits a batch of stored telemetry to a fixed endpoint and clears the matching local event rows
 * once the server answers 200. getBody first loads a list through DBUtil.performBlocking into the
 * CallbackAdapter held in component.builder. It then builds a JSON report whose sections depend on
 * mode, runs it through Preconditions.encode and returns the bytes. getHeaders sends the device's
 * Android ID and a fixed authentication value, and parseNetworkResponse does the cleanup before
 * handing the response to the base class.
 */
package app.telemetry;

import androidx.room.util.DBUtil;

import app.ads.EventDbHelper;
import app.common.WorkScheduler;
import app.dbquery.DbQueryFunction;
import app.tasks.CallbackAdapter;

import util.Preconditions;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import android.provider.Settings;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;
import com.velratro.android.security.telemetry.TelemetryData;
import com.velratro.android.security.telemetry.DeviceInfo;
import com.velratro.android.security.telemetry.TelemetrySender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelemetryRequest extends ApiRequest {
    public final TelemetryData appInfo;
    public final List events;
    public final DeviceInfo deviceInfo;
    /**
     * dsmUpdate reaches the body only in IT mode.
     */
    public final boolean dsmUpdate;
    public final String mode;
    /**
     * sentEvents is not serialized; after a 200 response it selects the event rows to delete.
     */
    public final List sentEvents;
    public final List urlEvents;
    public final TelemetrySender component;

    public TelemetryRequest(TelemetrySender component, Response.Listener<String> retryPolicy,
                            Response.ErrorListener errorListener, List events, TelemetryData appInfo, DeviceInfo deviceInfo, String mode, boolean dsmUpdate, List urlEvents, List sentEvents) {
        super("https://telemetry.example/api/submit", retryPolicy, errorListener);
        this.component = component;
        this.events = events;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.mode = mode;
        this.dsmUpdate = dsmUpdate;
        this.urlEvents = urlEvents;
        this.sentEvents = sentEvents;
    }

    @Override
    public final byte[] getBody() {
        new JSONObject();
        String byteArray;
        byte[] bArr = new byte[0];
        boolean booleanValue = this.dsmUpdate;
        CallbackAdapter callbackAdapter = (CallbackAdapter) this.component.builder;
        JSONObject json = new JSONObject();
        new EventDbHelper(CallbackAdapter.appContext);
        // Runs query 9 against the telemetry DAO's database and stores the returned list in the
        // adapter's target field before any section is built.
        callbackAdapter.target = (List) DBUtil.performBlocking((AppDatabase_Impl) EventDbHelper.getDatabase().telemetryFieldListDao().database, true, false, new DbQueryFunction(9));
        String str = this.mode;
        List list = this.events;
        TelemetryData telemetryData = this.appInfo;
        DeviceInfo telemetryPayload = this.deviceInfo;
        List list2 = this.urlEvents;
        // mode chooses the sections. IT uses buildDeviceInfoJson, adds Events and URLEvents only
        // when their lists are non-empty, and adds isDSMUpdate; OD uses buildLocationInfoJson; RT
        // and RTURL use buildFullDeviceInfoJson. OD, RT and RTURL always add both event arrays.
        // Any other mode leaves json empty, so the encoded text is {}, and a null mode throws
        // NullPointerException at the switch.
        switch (str) {
            case "IT":
                // A JSONException leaves the object with only the keys put before it, and the
                // partial object is still encoded and sent.
                try {
                    json.put("K7AppInfo", CallbackAdapter.toSummaryJson(telemetryData, str));
                    json.put("DeviceInfo", callbackAdapter.buildDeviceInfoJson(telemetryPayload));
                    if (list.size() != 0) {
                        json.put("Events", CallbackAdapter.buildScanResultsJson(str, list));
                    }
                    if (list2.size() != 0) {
                        json.put("URLEvents", CallbackAdapter.buildUpdateJson(list2));
                    }
                    json.put("isDSMUpdate", booleanValue);
                    json.put("Mode", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only IT mode schedules the next telemetry run, and it does so even when a put
                // above failed.
                WorkScheduler.scheduleTelemetry(CallbackAdapter.appContext);
                break;
            case "OD":
                try {
                    json.put("K7AppInfo", CallbackAdapter.toSummaryJson(telemetryData, str));
                    json.put("DeviceInfo", callbackAdapter.buildLocationInfoJson(telemetryPayload));
                    json.put("Events", CallbackAdapter.buildScanResultsJson(str, list));
                    json.put("URLEvents", CallbackAdapter.buildUpdateJson(list2));
                    json.put("Mode", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "RT":
            case "RTURL":
                try {
                    json.put("K7AppInfo", CallbackAdapter.toSummaryJson(telemetryData, str));
                    json.put("DeviceInfo", callbackAdapter.buildFullDeviceInfoJson(telemetryPayload));
                    json.put("Events", CallbackAdapter.buildScanResultsJson(str, list));
                    json.put("URLEvents", CallbackAdapter.buildUpdateJson(list2));
                    json.put("Mode", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        byteArray = json.toString();
        try {
            // If encoding throws, bArr keeps its empty initial value, so an empty body is
            // returned.
            bArr = Preconditions.encode(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bArr;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();
        // Unlike EventRequest, the content type here is text/plain. The map is rebuilt and the
        // Android ID re-read from Settings.Secure on every call.
        hashMap.put("Content-Type", "text/plain");
        hashMap.put("x-k7sysid", Settings.Secure.getString(ApiRequest.appContext.getContentResolver(), "android_id"));
        hashMap.put("x-k7authtoken", "Tk5SeGtvxMAhAOt3NNlpexF1cEo3G4yEQRuHgXPznpGdOPi9XRGyIibhSeOGOGxTLTvEgiNmJeo6nVRvJGI1dcW0UGA6W4UjB123MJUpJTqYF36KUEU4dNKkB2s0LQu3FG8ve3p5NUzXJgH=");
        return hashMap;
    }

    @Override
    public final int getMethod() {
        return Method.POST;
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        // Only status 200 clears local data; any other status, even another 2xx, leaves every row
        // in place. The base class parses the response in both cases.
        if (response.statusCode == 200) {
            List list = this.sentEvents;
            // Event details, masters and URL details for sentEvents are deleted in that order.
            // Then query 2 runs on the app-list DAO, and query 4 runs on the errors-list DAO
            // only in IT mode.
            EventDbHelper.deleteEventDetails(list);
            EventDbHelper.deleteEventMasters(list);
            EventDbHelper.deleteEventUrlDetails(list);
            DBUtil.performBlocking((AppDatabase_Impl) EventDbHelper.database.appListDetailsDao().database, false, true, new DbQueryFunction(2));
            if (this.mode.equals("IT")) {
                DBUtil.performBlocking((AppDatabase_Impl) EventDbHelper.database.errorsListDetailsDao().database, false, true, new DbQueryFunction(4));
            }
        }
        return super.parseNetworkResponse(response);
    }
}
