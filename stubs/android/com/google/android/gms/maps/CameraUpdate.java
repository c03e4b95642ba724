package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps Android API's camera update: where the camera ends up. Bounds are
 * fitted on 256-pixel Mercator tiles, as the real map does, between zoom 2 and 21.
 */
public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int width, height, padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	CameraPosition apply(View map) {
		if (bounds == null) {
			// The zoom is kept as given, even 30 or -5, whereas the real map limits any camera
			// zoom to its own zoom range.
			return new CameraPosition(target, zoom);
		}
		int w = width < 0 && map != null ? map.getWidth() : width;
		int h = height < 0 && map != null ? map.getHeight() : height;
		if (w <= 0 || h <= 0) {
			throw new IllegalStateException("Map size can't be 0: the map has not been laid out");
		}
		double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
		double latFraction = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
		double fit = Math.min(Math.max(1, w - 2 * padding) / 256.0 / lngFraction,
				Math.max(1, h - 2 * padding) / 256.0 / latFraction);
		double fitZoom = Math.log(fit) / Math.log(2);
		return new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, fitZoom)));
	}

	private static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}
}
