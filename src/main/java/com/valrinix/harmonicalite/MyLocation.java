package com.valrinix.harmonicalite;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Hands a location fix to a LocationResult: the last known network (else GPS) fix at once where
 * there is one, else the first update from an enabled provider, delivered on the main looper.
 */
public class MyLocation {

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	public void getLocation(Context context, final LocationResult result) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (last == null) {
			last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (last != null) {
			result.gotLocation(last);
			return;
		}

		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				lm.removeUpdates(this);
				result.gotLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			if (lm.isProviderEnabled(provider)) {
				lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
			}
		}
	}
}
