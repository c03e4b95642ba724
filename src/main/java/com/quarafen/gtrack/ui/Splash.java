package com.quarafen.gtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen. It opens the sign-in screen and closes, so Back from there leaves the app.
 */
public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Splash.this, Login.class));
		finish();
	}
}
