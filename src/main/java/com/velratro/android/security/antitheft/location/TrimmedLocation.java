/*
 * Keeps a serializable snapshot of a location fix: latitude, longitude, accuracy and a time in
 * seconds. It can be built from an Android Location and turned back into one.
 */
package com.velratro.android.security.antitheft.location;

import com.google.gson.annotations.SerializedName;

import android.location.Location;

import java.io.Serializable;
import java.util.Date;

public class TrimmedLocation implements Serializable {
	@SerializedName("latitude")
	double latitude = 0.0;
	@SerializedName("longitude")
	double longitude = 0.0;
	@SerializedName("accuracy")
	double accuracy = 0.0;
	@SerializedName("time")
	long time;
	
	/**
	 * Leaves coordinates and accuracy at 0.0 and time at 0.
	 */
	public TrimmedLocation()
	{
		
	}

	public TrimmedLocation(Location location)
	{
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.accuracy = location.getAccuracy();
		// Integer division turns milliseconds into whole seconds and drops the rest: 12,345 ms is
		// stored as 12.
		this.time = location.getTime()/1000;
	}

	public double getAccuracy() {
		return accuracy;
	}


	public double getLatitude() {
		return latitude;
	}

	public Location getLocation()
	{
		// The rebuilt fix always uses the provider name "gps", whatever provider the source had;
		// accuracy is narrowed back to float.
		Location location = new Location("gps");
		
		location.setLatitude(this.latitude);
		location.setLongitude(this.longitude);
		location.setAccuracy((float) this.accuracy);
		location.setTime(this.time * 1000);
		
		return location;
	}

	public double getLongitude() {
		return longitude;
	}



	public long getTime() {
		return time;
	}
	
	public String toS()
	{
		// time holds seconds, so it is multiplied by 1000 because Date takes milliseconds.
		return "latitude = "+latitude+", longitude = "+longitude+", acccuracy = "+accuracy + ", time = " + new Date(time*1000);
	}
}
