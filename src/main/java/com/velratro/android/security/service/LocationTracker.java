/*
 * Prepares one location request and the clients that serve it, then offers two operations.
 * requestLocation has the backup client check the device's location settings against the prepared
 * settings request and hands the outcome to separate success and failure listeners.
 * appendLocationHistory keeps a rolling JSON list of recent fixes in the "Locations" preferences
 * under "history". The request and the settings request are built once in the constructor and
 * reused by every call.
 */
package com.velratro.android.security.service;

import android.os.WorkSource;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import app.common.AppUtils;

import com.google.android.gms.location.LocationSettingsRequest;

import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.zzan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.tasks.ComponentDelegate;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.android.gms.location.LocationRequest;
import com.velratro.android.security.antitheft.location.TrimmedLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class LocationTracker {

    public final String TAG = LocationTracker.class.getCanonicalName();
    /**
     * Used by appendLocationHistory both to parse and to write the stored history, so the read and
     * write formats match.
     */
    public final Gson json;

    public final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };

    public final FusedLocationProviderClient locationClient;
    public final SettingsClient backupLocationClient;

    public final TrimmedLocationCallback locationCallback;
    public final LocationRequest locationRequest;
    public final LocationSettingsRequest settingsRequest;

    public final AppCompatActivity prefs;
    public final AppCompatActivity backupPrefs;

    public LocationTracker(AppCompatActivity prefs, AppCompatActivity backupPrefs) {
        json = new Gson();
        this.prefs = prefs;
        this.backupPrefs = backupPrefs;

        Api locationApi = LocationServices.API;
        Api.ApiOptions.NoOptions dispatcher = Api.ApiOptions.NO_OPTIONS;
        GoogleApi.Settings scheduler = GoogleApi.Settings.DEFAULT_SETTINGS;
        Api clientApi = LocationServices.API;
        // Both clients are built from prefs, not backupPrefs, with the same API, dispatcher and
        // scheduler.
        locationClient = LocationServices.getFusedLocationProviderClient(prefs);
        backupLocationClient = LocationServices.getSettingsClient(prefs);

        locationCallback = new TrimmedLocationCallback(this);

        WorkSource source = new WorkSource();
        locationRequest = new LocationRequest.Builder(102, 3600000L).setMinUpdateIntervalMillis(600000L)
                .setWaitForAccurateLocation(true).setMaxUpdateAgeMillis(3600000L).build();
        // These steps override values passed to the builder above. 100 goes through the priority
        // check before it is set, so the request changes only after the check returns.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        zzan.zza(100);
        locationRequest.setPriority(100);

        // The field was just assigned, so the list always holds exactly this one request.
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest = this.locationRequest;
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(arrayList).setAlwaysShow(false).setNeedBle(false).build();
    }

    public final void requestLocation() {
        // Both listeners receive this tracker, so they can act on it once the settings check
        // completes.
        Task task = backupLocationClient.checkLocationSettings(settingsRequest);
        ComponentDelegate delegate = new ComponentDelegate(3, this);
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, delegate);
        task.addOnFailureListener(new LocationSettingsFailureListener(this));
    }

    public static void appendLocationHistory(LocationTracker tracker, TrimmedLocation fix, AppCompatActivity context) {
        ArrayList<TrimmedLocation> history;

        // A missing, empty or unparsable string all lead to a new empty list, so a corrupt history
        // is replaced by a list that holds only the new fix.
        String json = AppUtils.getPrefString(context, "Locations", "history");
        if (json != null && json.length() > 0) {
            // The TypeToken instance serves only to supply, through getType, the type the
            // serializer should build.
            Type type = new TypeToken<ArrayList<TrimmedLocation>>(){}.getType();
            try {
                history = (ArrayList<TrimmedLocation>) tracker.json.fromJson(json, type);
            } catch (Exception ex) {
                ex.printStackTrace();
                history = null;
            }
        } else {
            history = null;
        }

        if (history == null) {
            history = new ArrayList<>();
        }

        // keep at most ten entries, dropping the oldest
        if (history.size() >= 10) {
            // With ten stored fixes the first is removed, leaving nine, and the add below brings
            // the count back to ten. Only one entry is dropped per call.
            history.remove(0);
        }

        history.add(fix);
        AppUtils.putPrefString(context, "Locations", "history", tracker.json.toJson(history));
    }
}
