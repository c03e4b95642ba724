package com.google.android.gms.maps;

/** Stand-in for the Google Maps Android API's map settings: it keeps what it is told. */
public class UiSettings {

	private boolean zoomGesturesEnabled = true;

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}
}
