package com.belsatia.prefrence.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings kept in the app's default shared preferences.
 */
public class PrefrenceData {

	public boolean savePrefrenceData(String key, String value, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value).commit();
	}

	/** The saved value, or "" when none was saved. */
	public String getPrefrenceData(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
