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

import androidx.fragment.app.u_2;

import api.ClientApi;
import api.Dispatcher;
import api.Dispatchers;
import api.Scheduler;

import app.common.AppUtils;

import container.ActivityContainer;

import app.collections.BackupLocationClient;
import app.collections.LocationClient;

import locationapi.LocationApi;
import locationapi.PriorityValidator;
import locationapi.SettingsRequest;

import serialization.JsonSerializer;

import app.tasks.ComponentDelegate;
import tasks.PendingTask;
import app.tasks.TaskConstants;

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
    public final JsonSerializer json;

    public final String[] LOCATION_PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };

    public final LocationClient locationClient;
    public final BackupLocationClient backupLocationClient;

    public final TrimmedLocationCallback locationCallback;
    public final LocationRequest locationRequest;
    public final SettingsRequest settingsRequest;

    public final ActivityContainer prefs;
    public final ActivityContainer backupPrefs;

    public LocationTracker(ActivityContainer prefs, ActivityContainer backupPrefs) {
        json = new JsonSerializer();
        this.prefs = prefs;
        this.backupPrefs = backupPrefs;

        ClientApi locationApi = LocationApi.API;
        Dispatcher dispatcher = Dispatchers.DEFAULT;
        Scheduler scheduler = Scheduler.DEFAULT;
        ClientApi clientApi = LocationClient.API;
        // Both clients are built from prefs, not backupPrefs, with the same API, dispatcher and
        // scheduler.
        locationClient = new LocationClient(prefs, clientApi, dispatcher, scheduler);
        backupLocationClient = new BackupLocationClient(prefs, clientApi, dispatcher, scheduler);

        locationCallback = new TrimmedLocationCallback(this);

        WorkSource source = new WorkSource();
        locationRequest = new LocationRequest(102, 3600000L, 600000L, 0L, Long.MAX_VALUE, Long.MAX_VALUE,
                Integer.MAX_VALUE, 0.0F, true, 3600000L, 0, 0, null, false, source, null);
        // These steps override values passed to the long constructor above. 100 goes through
        // PriorityValidator.check before it is written into a, so the field changes only after the
        // check returns.
        locationRequest.K(10000L);
        locationRequest.c = 5000L;
        PriorityValidator.check(100);
        locationRequest.a = 100;

        // The field was just assigned, so the list always holds exactly this one request.
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest = this.locationRequest;
        if (locationRequest != null) {
            arrayList.add(locationRequest);
        }
        settingsRequest = new SettingsRequest(arrayList, false, false);
    }

    public final void requestLocation() {
        // Both listeners receive this tracker, so they can act on it once the settings check
        // completes.
        PendingTask task = backupLocationClient.checkLocationSettings(settingsRequest);
        ComponentDelegate delegate = new ComponentDelegate(3, this);
        task.addListener(TaskConstants.MAIN_EXECUTOR, delegate);
        task.addFailureListener(new u_2(4, this));
    }

    public static void appendLocationHistory(LocationTracker tracker, TrimmedLocation fix, ActivityContainer context) {
        ArrayList<TrimmedLocation> history;

        // A missing, empty or unparsable string all lead to a new empty list, so a corrupt history
        // is replaced by a list that holds only the new fix.
        String json = AppUtils.getPrefString(context, "Locations", "history");
        if (json != null && json.length() > 0) {
            // The LocationFetch$5 instance serves only to supply, through getType, the type the
            // serializer should build.
            Type type = new LocationFetch$5(tracker).getType();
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
