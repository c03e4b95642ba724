/*
 * Base for the app-level UI tests. It boots the device before each test and launches the app to
 * its sign-in screen. It also signs in and follows each started activity to the next screen,
 * yielding a vehicle list with its five rows laid out.
 */
package com.quarafen.gtrack.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;

import device.Device;

/** The app from its launcher against the stub server (fleet / fleet123 owns vehicles 101 to 105). */
abstract class AppFlow {

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	static Login login() {
		// Launch opens Splash, which starts Login, so following once lands on the sign-in screen.
		return (Login) Device.follow(Device.launch());
	}

	static void signIn(Login login, String user, String password) {
		login.edt_username.setText(user);
		login.edt_password.setText(password);
		login.btn_login.performClick();
	}

	static Activity next(Activity from) {
		Device.settle(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Device.follow(from);
	}

	static VehicleList vehicleList() {
		Login login = login();
		signIn(login, "fleet", "fleet123");
		VehicleList list = (VehicleList) next(login);
		// Rows appear only after the stub's reply is laid out, so the list is returned once all
		// five exist.
		Device.settle(() -> list.list.getChildCount() == 5);
		return list;
	}

	static View row(VehicleList list, int position) {
		return list.list.getChildAt(position);
	}
}
