package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Maps Android API's map fragment. Its view is a plain pale-blue area
 * where the map would be drawn; getMap() hands out the fragment's GoogleMap.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFB3D4E8);
		map.view = view;
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
