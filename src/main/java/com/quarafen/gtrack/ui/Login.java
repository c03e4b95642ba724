/*
 * Runs the sign-in screen. A button tap checks connectivity, then both fields, then calls login(),
 * which shows a progress HUD and posts the trimmed credentials from a background thread with
 * request id 0. HttpRequest reports back through notifyResponse, which dismisses the HUD and
 * parses the JSON reply. A status of "false" shows the server's Msg; any other status stores
 * userId in preferences and replaces this screen with VehicleList.
 */
package com.quarafen.gtrack.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.http.HttpListener;
import com.http.HttpRequest;
import com.http.Utils;
import com.valmero.help.Constants;
import com.belsatia.customprogressbar.ProgressHUD;
import com.belsatia.prefrence.data.PrefrenceData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Login extends Activity implements HttpListener,
		DialogInterface.OnCancelListener {
	/**
	 * Bound by initUI during onCreate; the click listener and login() read them afterwards.
	 */
	Button btn_login;
	EditText edt_username, edt_password;
	/**
	 * Created by login() before the request thread starts, so it is set by the time notifyResponse
	 * dismisses it.
	 */
	ProgressHUD mProgressHUD;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connectivity there is no validation or request; the user sees only the
				// alert below.
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					if (FormValidate()) {
						login();
					}
				} else {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(Login.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog
							.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertDialog.show();
					// Called after show(), this stops Back from dismissing the alert, so only OK
					// closes it.
					alertDialog
							.setCancelable(false);
				}
			}
		});
	}

	public void initUI() {
		btn_login = (Button) findViewById(R.id.btn_login);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
	}

	/**
	 * Method For Check Validation
	 */
	public boolean FormValidate() {
		// Both fields are always checked so each empty one gets its own error; username is checked
		// last, so it takes focus when both are empty and false is returned.
		boolean flag = true;
		if (edt_password.getText().toString().length() == 0) {
			// The error text gets a black foreground span so it shows in that color in the error
			// popup.
			int ecolor = getResources().getColor(R.color.black);
			String estring = "Please enter password";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			edt_password.requestFocus();
			edt_password.setError(ssbuilder);
			flag = false;
		}
		if (edt_username.getText().toString().length() == 0) {
			int ecolor = getResources().getColor(R.color.black);
			String estring = "Please enter username";
			ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
			SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
					estring);
			ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
			edt_username.requestFocus();
			edt_username.setError(ssbuilder);
			flag = false;
		}
		return flag;
	}

	public void login() {
		// Passing this as the cancel listener routes a HUD cancel to onCancel.
		mProgressHUD = ProgressHUD.show(Login.this, "Signing in...", true,
				true, this);
		// The POST runs off the UI thread; its result comes back only through notifyResponse.
		new Thread() {
			public void run() {
				HttpRequest req = new HttpRequest(Login.this);
				// notifyResponse acts only on id 0, so this marks the reply as a login reply.
				req.REQ_ID = 0;
				Hashtable<String, String> header = new Hashtable<String, String>();

				header.put("GTRACLOGINAPI", "YOUR_LOGIN_API_KEY");
				header.put("Content-Type", "application/x-www-form-urlencoded");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				nameValuePairs.add(new BasicNameValuePair("user", edt_username
						.getText().toString().trim()));
				nameValuePairs
						.add(new BasicNameValuePair("password", edt_password.getText()
								.toString().trim()));

				Log.i("******username", "" + edt_username.getText().toString());
				String url = Constants.baseURL + "login.php";

				req.post(url, nameValuePairs, header);
			}
		}.start();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void notifyResponse(HttpRequest obj) {
		mProgressHUD.dismiss();
		if (obj.REQ_ID == 0) {
			try {
				// A body that is not JSON, or one without status, userId or Msg (such as the error
				// text of a failed request), goes to the catch below, which shows the Network Error
				// alert.
				JSONObject object = new JSONObject(obj.getResult());
				// All three keys must be present even for a failed login, since getString throws
				// on a missing key and sends the reply to the catch.
				final String status = object.getString("status");
				String userId = object.getString("userId");
				final String message = object.getString("Msg");

				// Only the exact string "false" counts as failure; for example status "true" or
				// "0" goes to the success branch.
				if (status.equals("false")) {
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog alertDialog;
							alertDialog = new AlertDialog.Builder(Login.this).create();
							alertDialog.setMessage(message);
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									});
							alertDialog.show();
						}
					});
				} else {
					PrefrenceData obj_PrefrenceData = new PrefrenceData();
					System.out.println("UserId Save in Pref "+obj_PrefrenceData.savePrefrenceData(Constants.PREF_UserName,userId, this));
					// Finishing first removes Login from the back stack, so Back from VehicleList
					// does not return here.
					finish();
					Intent myIntent = new Intent(Login.this,
							VehicleList.class);
					startActivityForResult(myIntent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
						alertDialog.setTitle("Network Error");
						alertDialog
								.setMessage("Cannot communicate with the server, Please check your internet connection.");
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
						alertDialog.show();
					}
				});
			}
		}
	}
}
