package com.cydetia.mobile.android.framework.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cydetia.view.other.context.GlobalApplication;

/** The device's last known location. */
public class LocationService {

	/**
	 * Takes the first enabled provider that has a fix, in the order the system lists them, not the
	 * newest fix.
	 */
	private static Location last() {
		LocationManager lm = (LocationManager) GlobalApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// no location permission: no location
		}
		// Also reached when permission is missing or no provider has a fix.
		return null;
	}

	/** The longitude, null when none is known. */
	public static Double getLongitude() {
		Location l = last();
		// Boxed, so "unknown" is null rather than 0.0.
		return l == null ? null : l.getLongitude();
	}

	/** The latitude, null when none is known. */
	public static Double getLatitude() {
		Location l = last();
		return l == null ? null : l.getLatitude();
	}
}
