/*
 * Static helpers that ask system services whether a network connection or a location provider is
 * available.
 */
package com.http;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) context.
				getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Only the WIFI and MOBILE types count; if either is connected the result is true, and
		// other types are ignored.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()){
					HaveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					HaveConnectedMobile = true;
		}
		return HaveConnectedWifi || HaveConnectedMobile;
	}

	/**
	 * Returns false only when no enabled provider meets coarse accuracy. An exception anywhere
	 * leaves the result true.
	 */
	public static boolean isLocationAvailable(Context context) {
		boolean flag = true;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			try {
				crit.setAccuracy(Criteria.ACCURACY_COARSE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String provider = locationManager.getBestProvider(crit, true);

			if (provider == null) {
				flag = false;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return flag;

	}
}
