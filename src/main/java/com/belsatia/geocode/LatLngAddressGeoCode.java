package com.belsatia.geocode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reverse geocoding through a web service that answers JSON with results[].formatted_address.
 * The service is the system property gtrack.geocodeURL, by default the public one.
 */
public class LatLngAddressGeoCode {

	static final String URL = System.getProperty("gtrack.geocodeURL",
			"https://maps.googleapis.com/maps/api/geocode/json");

	/** Blocks until the service answers: call it off the UI thread. "" when no address is found. */
	public String geocode_findaddress(double lat, double lng) {
		try {
			InputStream in = new URL(URL + "?latlng=" + lat + "," + lng).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONArray results = new JSONObject(body.toString("UTF-8")).getJSONArray("results");
			if (results.length() > 0) {
				return results.getJSONObject(0).getString("formatted_address");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
