/*
 * One receiver handles three kinds of broadcast. A provider change records in AntiTheftConfig
 * whether GPS is on. A request flagged send_history rebroadcasts the newest stored location inside
 * the app. Any other broadcast carrying a location appends it to the history. The history is a
 * JSON list stored under the Locations preference key history; loadLocationHistory reads it and
 * verifyAndSaveUserLocation rewrites it, keeping at most ten entries and dropping the oldest
 * first.
 */
package com.velratro.android.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.common.AppUtils;

import location.LocationListenerHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.location.TrimmedLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the anti-theft GPS state in sync with the location providers and
 * stores the most recent received locations.
 */
public class LocationChangeReceiver extends BroadcastReceiver {

  /**
   * Used with c to parse and with f to write the history JSON; loadLocationHistory replaces it on
   * every call.
   */
  public Gson gson = new Gson();
  public Context context;

  /**
   * Always returns a list, never null. An absent, empty or unparsable history gives an empty list,
   * so callers can call size() directly.
   */
  public ArrayList<TrimmedLocation> loadLocationHistory(Context context) {

    gson = new Gson();
    String history = AppUtils.getPrefString(context, "Locations", "history");
    ArrayList<TrimmedLocation> locObjArray = null;
    if (null != history && history.length() > 0) {
      // The TypeToken carries the generic element type, so the parse yields TrimmedLocation
      // elements.
      Type token = new TypeToken<ArrayList<TrimmedLocation>>() {}
      .getType();
      try {
        locObjArray = (ArrayList<TrimmedLocation>) gson.fromJson(history, token);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (locObjArray == null) { //first time
      locObjArray = new ArrayList<TrimmedLocation>();
    }

    return locObjArray;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    this.context = context;

    String action = intent.getAction();

    // Intents that only carry a location may have no action, hence the null check.
    if (action != null && action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
      AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(context);
      LocationManager locationManager =
          (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean gpsTurnOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

      if (!gpsTurnOn) {
        antiTheftConfig.setGpsTurnOn(false);
      } else {
        antiTheftConfig.setGpsTurnOn(true);
      }

      antiTheftConfig.save(context);
    }

    // History requests take precedence. A provider-change broadcast without this extra falls
    // through to the location branch, finds no location there and stops.
    boolean isHistoryRequest = intent.getBooleanExtra("send_history", false);
    if(isHistoryRequest) {
      ArrayList<TrimmedLocation> trimmedLocationArrayList =  loadLocationHistory(context);
      if(trimmedLocationArrayList.size() > 0) {
        // The newest entry is last because new locations are always appended at the end.
        TrimmedLocation lastLocation = trimmedLocationArrayList.get(trimmedLocationArrayList.size() - 1);
        Intent broadCastIntent = new Intent("com.velratro.android.security.LOCATION_REPORT");
        // Setting the package limits delivery of the report to receivers in this app.
        broadCastIntent.setPackage(this.context.getPackageName());
        broadCastIntent.putExtra("location", lastLocation);
        this.context.sendBroadcast(broadCastIntent);
      }
    } else {
      Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);

      if (location != null) {
        TrimmedLocation trimmedLocation = new TrimmedLocation(location);
        trimmedLocation.toS();
        location.getAccuracy();

        // make sure the shared location handler exists
        synchronized (LocationListenerHandler.class) {
          if (LocationListenerHandler.instance == null) {
            LocationListenerHandler.instance = new LocationListenerHandler(0);
          }
        }

         verifyAndSaveUserLocation(trimmedLocation);

      }
    }
  }

  /**
   * Loads the stored history, trims it, appends the new entry and writes the whole list back as
   * JSON.
   */
  private void verifyAndSaveUserLocation(TrimmedLocation trimmedLocation) {
    try {
      ArrayList<TrimmedLocation> trimmedLocationList = loadLocationHistory(this.context);
      // With 10 stored, index 0 is removed before the add, so the list stays at 10. With 9 stored,
      // it grows to 10.
      if (trimmedLocationList.size() >= 10) { //to limit for 10 items
        trimmedLocationList.remove(0);
      }

      trimmedLocationList.add(trimmedLocation);

      String json = gson.toJson(trimmedLocationList);
      AppUtils.putPrefString(this.context, "Locations", "history", json);

    } catch (OutOfMemoryError e) {
      e.toString();
    }
  }
}
