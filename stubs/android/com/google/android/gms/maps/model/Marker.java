package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps Android API's marker: its id ("m0", "m1", …) and its options. */
public final class Marker {

	private final String id;
	private final MarkerOptions options;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	/** The icon it was given, null for the default one. */
	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}
}
