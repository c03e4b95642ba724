/*
 * Sign-in tests. Splash hands over to Login. A good sign-in saves the server's user ID and opens
 * the vehicle list. A wrong password or an unreachable server shows an alert and opens nothing.
 * Empty fields set errors without any request. No network shows an alert immediately. The password
 * must never reach stdout or the log.
 */
package com.quarafen.gtrack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.belsatia.prefrence.data.PrefrenceData;
import com.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.StubServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFlow {

	@Test
	public void splashLeadsToSignIn() {
		Splash splash = (Splash) Device.launch();
		// Splash finishes itself, and the activity it started is Login.
		assertTrue(splash.isFinishing());
		assertTrue(Device.follow(splash) instanceof Login);
	}

	@Test
	public void goodCredentialsSaveUserIdAndOpenVehicleList() {
		Login login = login();
		signIn(login, "fleet", "fleet123");
		assertTrue(next(login) instanceof VehicleList);
		// Login finishes after opening the list, so Back from the list does not return to it.
		assertTrue(login.isFinishing());
		// The preference holds the ID "12" from the server's reply, not the typed user name.
		assertEquals("12", new PrefrenceData().getPrefrenceData(com.valmero.help.Constants.PREF_UserName, login));
	}

	@Test
	public void signInKeepsPasswordOutOfTheLog() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Stdout is captured during sign-in and then restored in finally. ShadowLog is checked as
		// well, so neither channel may contain the password.
		System.setOut(new PrintStream(printed, true));
		try {
			Login login = login();
			signIn(login, "fleet", "fleet123");
			next(login);
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString(), printed.toString().contains("fleet123"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("fleet123"));
		}
	}

	@Test
	public void unreachableServerShowsNetworkError() {
		Login login = login();
		signIn(login, "fleet", "wrong");
		// The wrong-password alert is allowed to appear first, so the error reply injected next is
		// the one that changes the latest alert.
		Device.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The reply Login gets when the backend can't be reached.
		new HttpRequest(login).post("http://127.0.0.1:1/login.php", new ArrayList<NameValuePair>(), null);
		Device.settle(() -> "Network Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		Login login = login();
		signIn(login, "fleet", "wrong");
		Device.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Invalid username or password",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsShowTheirErrorsAndSendNothing() {
		// The hit count is taken before signing in. Its being unchanged at the end proves empty
		// fields never reach the server.
		int sent = StubServer.hits("/mobileappv2/login.php");
		Login login = login();
		signIn(login, "", "");
		assertEquals("Please enter username", login.edt_username.getError().toString());
		assertEquals("Please enter password", login.edt_password.getError().toString());
		// Errors are cleared, so the null check below shows a filled username gets no new error.
		login.edt_username.setError(null);
		login.edt_password.setError(null);
		signIn(login, "fleet", "");
		assertNull(login.edt_username.getError());
		assertEquals("Please enter password", login.edt_password.getError().toString());
		assertEquals(sent, StubServer.hits("/mobileappv2/login.php"));
	}

	@Test
	public void noNetworkShowsNetworkErrorAlert() {
		Login login = login();
		Device.networkOff();
		signIn(login, "fleet", "fleet123");
		// No settle is needed here, because the alert is already showing when the click returns.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(alert).getTitle().toString());
		assertTrue(alert.isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
