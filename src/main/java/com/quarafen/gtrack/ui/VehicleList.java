/*
 * Shows a pull-to-refresh list of the user's vehicles and lets the user filter it by registration,
 * tick vehicles, and open a map of the ticked ones. onCreate wires the listeners and calls
 * getVehiclesList, which posts on a worker thread; the reply arrives in notifyResponse, is parsed
 * into the static vehicleList, and a new adapter is set on the UI thread. Ticks live in the static
 * VehicleIDs_Selected: initUI clears it, each adapter row reads and toggles it, and the popup
 * menu's select-all and clear options rewrite it. The popup can also reverse-geocode every vehicle
 * in FindingAddressByGeoCode, then write a CSV and open a share chooser. Tapping a row's picture
 * geocodes that one vehicle through findLocation, and uiCallback then shows a details dialog.
 */
package com.quarafen.gtrack.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.http.HttpListener;
import com.http.HttpRequest;
import com.http.Utils;
import com.valmero.help.Constants;
import com.belsatia.customprogressbar.ProgressHUD;
import com.belsatia.geocode.LatLngAddressGeoCode;
import com.belsatia.gtrack.bean.VehicleListBean;
import com.belsatia.prefrence.data.PrefrenceData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import yaochangwei.pulltorefreshlistview.widget.RefreshableListView;

/**
 * Implements HttpListener so that HttpRequest can call notifyResponse with the reply. It
 * implements OnCancelListener so the activity can be passed to ProgressHUD.show; onCancel is
 * empty, so cancelling the HUD does not stop a request.
 */
public class VehicleList extends Activity implements HttpListener, DialogInterface.OnCancelListener {
	VehicleListAdapter vehicleListAdapter;
	ListView listview;
	/**
	 * The last parsed vehicle list. It is static, so it is shared across instances and outlives a
	 * restart of this screen. It is null until the first successful parse and is replaced whole on
	 * each reply. It is also passed to VehicleMap as an extra.
	 */
	public static ArrayList<VehicleListBean> vehicleList = null;
	/**
	 * The subset matching the current search text. It is rebuilt from vehicleList on every
	 * non-empty keystroke and is only ever shown through a fresh adapter.
	 */
	static ArrayList<VehicleListBean> tempVehicleList = null;
	RefreshableListView list;
	/**
	 * IDs of the ticked vehicles. Rows decide whether to show their tick by testing membership
	 * here. Being keyed by ID rather than by row position, the ticks survive filtering and adapter
	 * rebuilds.
	 */
	public static ArrayList<String> VehicleIDs_Selected = new ArrayList<String>();
	ProgressHUD mProgressHUD;
	ArrayAdapter<String> aa;
	public static ArrayList<String> Vehicle_RegistrationNumber = new ArrayList<String>();
	public static ArrayList<String> Vehicle_Address = new ArrayList<String>();
	Button btn_map, btn_logout,calc_clear_txt_Prise;
	Dialog dialog;
	EditText edt_sreachplace;
	RelativeLayout rlv_networkerror;

	/**
	 * A copy of the fields of the row whose picture was last tapped. uiCallback reads these when
	 * it builds the details dialog.
	 */
	String selectedVehicleRegNo, selectedVehicleType, selectedVehicleSpeed,
			selectedVehicleDate, selectedVehicleAc, selectedVehicleAddress;
	String setMarkerStatus="selected";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclelist);
		// If starting the crash-reporting session fails, the error is printed and ignored so the
		// screen still loads.
		try{
			BugSenseHandler.initAndStartSession(VehicleList.this, "YOUR_BUGSENSE_API_KEY");
		}catch(Exception e){
			e.printStackTrace();
		}
		// Keeps the keyboard closed on entry, even though the search field is on screen.
		this.getWindow()
		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initUI();
		// The TextWatcher is attached only near the end of onCreate, so clearing the text here
		// does not trigger any filtering.
		try {
			edt_sreachplace.setText("");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The HUD stays up until notifyResponse dismisses it. Taps outside it are ignored.
		mProgressHUD = ProgressHUD.show(VehicleList.this, "Please wait...",
				true, true, this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		// This call only starts a worker thread. The list is filled later, when notifyResponse
		// runs.
		getVehiclesList();
		btn_logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showLogoutPopup(arg0);

			}
		});
		// The offline banner is checked once here and again on every keystroke in the search
		// field.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			rlv_networkerror.setVisibility(View.VISIBLE);
		}else{
			rlv_networkerror.setVisibility(View.GONE);
		}
		rlv_networkerror.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Tapping the banner retries by starting a fresh copy of this activity and
				// finishing this one. That re-runs onCreate, and so the fetch; initUI also clears
				// the ticks.
				Intent myIntent = new Intent(VehicleList.this,
						VehicleList.class);
				startActivity(myIntent);
				finish();
			}
		});
		btn_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// There are three outcomes: no network shows an alert, no ticked vehicle shows a
				// prompt, and otherwise the map opens with the ticked IDs and the full list.
				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							VehicleList.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog
							.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alertDialog.show();
					// This is called after show() and still takes effect, so the network alert can
					// only be closed with its OK button.
					alertDialog.setCancelable(false);
				} else if (VehicleIDs_Selected.isEmpty()) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							VehicleList.this).create();
					alertDialog.setMessage("Please select at least one vehicle");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					alertDialog.show();
				} else {
					try {
							Intent myIntent = new Intent(VehicleList.this,
									VehicleMap.class);
							myIntent.putStringArrayListExtra("VehicleIDs_Selected", VehicleIDs_Selected);
							myIntent.putExtra("vehicleList", vehicleList);
							// Request code 1 is the value onActivityResult tests for to handle the
							// map's reply.
							startActivityForResult(myIntent, 1);
							overridePendingTransition(R.anim.righttoleftanimreturn,R.anim.lefttorightanimreturn);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		// Pull-to-refresh posts two runnables to the UI thread. The first clears the search text,
		// which makes the watcher show the full list again. The second starts a new fetch. No HUD
		// is shown for a refresh; the dismiss in notifyResponse then acts on the old, already
		// closed HUD.
		list.setOnUpdateTask(new RefreshableListView.OnUpdateTask() {
			@Override
			public void updateBackground() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							edt_sreachplace.setText("");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							getVehiclesList();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				});
			}

			@Override
			public void onUpdateStart() {

			}

			@Override
			public void updateUI() {

				// This only logs; the list itself is replaced in notifyResponse.
				System.out
						.println("updateUI Called on refresing list view");

			}

		});
		// Emptying the text makes the watcher restore the unfiltered list. Then the keyboard is
		// hidden.
		calc_clear_txt_Prise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edt_sreachplace.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt_sreachplace.getWindowToken(), 0);
			}
		});
		// Any change in scroll state, such as starting a fling, hides the keyboard.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt_sreachplace.getWindowToken(), 0);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		edt_sreachplace.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The query is lower-cased and trimmed. The clear button, however, tests the
				// untrimmed length, so text made only of spaces shows the button but still lists
				// every vehicle.
				String text = edt_sreachplace.getText()
						.toString().toLowerCase().trim();
				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					rlv_networkerror.setVisibility(View.VISIBLE);
				}else{
					rlv_networkerror.setVisibility(View.GONE);
				}
				if (edt_sreachplace.getText().length() > 0) {
					calc_clear_txt_Prise.setVisibility(View.VISIBLE);
				} else {
					calc_clear_txt_Prise.setVisibility(View.INVISIBLE);
				}
				// If nothing is loaded yet, typing only updates the banner and the clear button.
				if (vehicleList == null || vehicleList.size() == 0) {
				} else {
					// This is a case-insensitive substring match on the registration. For example,
					// "ab" against AB12, XAB9 and CD34 keeps AB12 and XAB9, in their original
					// order.
					if (text.length() != 0) {
						tempVehicleList = new ArrayList<VehicleListBean>();
						for (int i = 0; i < vehicleList.size(); i++) {
							if (vehicleList.get(i).getVehicleRegistration()
									.toLowerCase()
									.contains(text.toLowerCase())) {
								tempVehicleList.add(vehicleList.get(i));
							}
						}
						// A new adapter is built on each keystroke instead of filtering in place.
						// The ticks are unaffected because rows look them up by ID.
						vehicleListAdapter = new VehicleListAdapter(
								VehicleList.this, R.layout.custom_vehicle_list,
								tempVehicleList);
						list.setAdapter(vehicleListAdapter);

					} else {
						vehicleListAdapter = new VehicleListAdapter(
								VehicleList.this, R.layout.custom_vehicle_list,
								vehicleList);
						list.setAdapter(vehicleListAdapter);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

	}

	/**
	 * Looks up the views and empties the shared selection, so each new instance starts with
	 * nothing ticked even though vehicleList may still hold data. Must run before any listener in
	 * onCreate touches these fields.
	 */
	public void initUI() {
		list = (RefreshableListView) findViewById(R.id.refreshablelistview);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		listview = (ListView) findViewById(R.id.listview);
		btn_map = (Button) findViewById(R.id.btn_map);
		calc_clear_txt_Prise = (Button) findViewById(R.id.calc_clear_txt_Prise);
		edt_sreachplace = (EditText) findViewById(R.id.edt_sreachplace);
		rlv_networkerror = (RelativeLayout) findViewById(R.id.rlv_networkerror);
		VehicleIDs_Selected.clear();
	}

	@Override
	public void onCancel(DialogInterface arg0) {
	}

	/**
	 * The POST is built and sent on a new thread so that network I/O stays off the UI thread.
	 * REQ_ID tags the request so notifyResponse can recognise it. UserId comes from the stored
	 * user-name preference, which logout blanks. HttpRequest receives this activity as its
	 * listener.
	 */
	public void getVehiclesList() {
		Thread thrd = new Thread() {
			public void run() {
				HttpRequest req = new HttpRequest(VehicleList.this);
				req.REQ_ID = Constants.GETVEHICLELIST;
				Hashtable<String, String> header = new Hashtable<String, String>();
				header.put("GTRACVEHICLELISTAPI",
						"YOUR_VEHICLE_LIST_API_KEY");
				header.put("Content-Type", "application/x-www-form-urlencoded");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				PrefrenceData obj_PrefrenceData = new PrefrenceData();
				String userID = obj_PrefrenceData.getPrefrenceData(
						Constants.PREF_UserName, getApplicationContext());
				nameValuePairs.add(new BasicNameValuePair("UserId", userID));
				String url = Constants.baseURL + "vehiclelist.php";
				req.post(url, nameValuePairs, header);
			}
		};
		thrd.start();
	}

	@Override
	public void notifyResponse(HttpRequest obj) {
		// The HUD is dismissed for every reply, before REQ_ID is checked.
		mProgressHUD.dismiss();
		if (obj.REQ_ID == Constants.GETVEHICLELIST) {
			try {
				// This parse is a check that the whole reply is a JSON object. If it is not, the
				// exception skips everything below, and the list keeps its previous contents.
				new JSONObject(obj.getResult());
				// parseVehicleList returns an empty list rather than null on failure, so after a
				// bad payload vehicleList can be empty but not null.
				vehicleList = parseVehicleList(obj.getResult());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Rebuilding the adapter is posted to the UI thread because list views
							// may only be changed there.
							vehicleListAdapter = new VehicleListAdapter(
									VehicleList.this,
									R.layout.custom_vehicle_list, vehicleList);
							list.setAdapter(vehicleListAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects a top-level object whose "vehiclelist" value is read as text and re-parsed as an
	 * array. Each element must carry all nine keys read below, and getString throws on any missing
	 * key. When that happens, the beans parsed before the bad element remain in tmpArr and are
	 * returned, and an error toast is posted to the UI thread.
	 */
	public ArrayList<VehicleListBean> parseVehicleList(String result) {
		ArrayList<VehicleListBean> tmpArr = new ArrayList<VehicleListBean>();
		try {
			JSONObject jsonData = new JSONObject(result);
			String vehiclelist = jsonData.getString("vehiclelist");
			JSONArray dataArray = new JSONArray(vehiclelist);
			tmpArr = new ArrayList<VehicleListBean>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);
				VehicleListBean bean = new VehicleListBean();
				bean.setVehicleID(object.getString("id"));
				bean.setspeed(object.getString("speed"));
				bean.setLastUpdated(object.getString("lastupdated"));
				bean.setACOnOff(object.getString("aconoff"));
				bean.setVehicleRegistration(object
						.getString("vehicle_registration"));
				bean.setLat(object.getString("lat"));
				bean.setLong(object.getString("lng"));
				bean.setOrientation(object.getString("orientation"));
				bean.setVehicleType(object.getString("veh_type"));
				tmpArr.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Error in parsing data.", Toast.LENGTH_LONG)
								.show();
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return tmpArr;
	}

	/**
	 * Builds the popup menu. The panel slides in from the top, and 400 ms later the bottom area
	 * gets its background and fade and textView3 appears. Every option, and taps on the header or
	 * the bottom area, play fade_in_from_bottom on the panel. The dialog is closed in that
	 * animation's onAnimationEnd, so it stays on screen until the exit animation finishes.
	 */
	public void showLogoutPopup(View arg0) {
		dialog = new Dialog(VehicleList.this, R.style.PopupDialog);
		dialog.setContentView(R.layout.logoutview);
		dialog.setCancelable(true);

		final RelativeLayout rlv_bottomview = (RelativeLayout) dialog
				.findViewById(R.id.rlv_bottomview);
		final TextView textView3 = (TextView) dialog
				.findViewById(R.id.textView3);
		final TextView textView4 = (TextView) dialog
				.findViewById(R.id.textView4);
		RelativeLayout rlv_aboveheader = (RelativeLayout) dialog
				.findViewById(R.id.rlv_aboveheader);
		RelativeLayout rlv_animateview = (RelativeLayout) dialog
				.findViewById(R.id.rlv_animateview);
		Animation fade_in_from_top = AnimationUtils.loadAnimation(
				VehicleList.this, R.anim.fade_in_from_top);
		rlv_animateview.startAnimation(fade_in_from_top);
		// The Handler is created on the UI thread, so the delayed runnable also runs there and may
		// touch views.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				rlv_bottomview.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.transparentbg));
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				textView3.setVisibility(View.VISIBLE);
			}
		}, 400);

		TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
		// The font is loaded from assets each time the popup opens.
		Typeface Font = Typeface.createFromAsset(getAssets(),
				"HelveticaNeue-Bold.otf");
		textView2.setTypeface(Font);

		rlv_bottomview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog
						.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				// The listener is attached right after startAnimation. This still works because
				// the animation begins only on the next drawn frame.
				fade_in_from_bottom
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.cancel();
							}

							public void onAnimationRepeat(Animation animation) {
							}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				// Hidden straight after tween1 starts. A view with a running animation is still
				// drawn, so the fade plays out and the view stays hidden afterwards.
				rlv_bottomview.setVisibility(View.INVISIBLE);
			}
		});

		RelativeLayout rlv_selectall = (RelativeLayout) dialog
				.findViewById(R.id.rlv_selectall);
		rlv_selectall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text first makes the watcher install a full-list adapter, and
				// notifyDataSetChanged below then redraws that adapter. Select-all adds every
				// loaded ID, even rows a filter was hiding. If vehicleList is null, the loop
				// throws, the exception is caught, and the selection stays empty.
				edt_sreachplace.setText("");
				VehicleIDs_Selected.clear();
				try {
					for (VehicleListBean o : vehicleList) {
						VehicleIDs_Selected.add(o.getVehicleID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (vehicleListAdapter != null) {
					vehicleListAdapter.notifyDataSetChanged();
				}
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog
						.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				fade_in_from_bottom
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.dismiss();
							}

							public void onAnimationRepeat(Animation animation) {
							}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				rlv_bottomview.setVisibility(View.INVISIBLE);
			}
		});
		RelativeLayout rlv_clearselection = (RelativeLayout) dialog
				.findViewById(R.id.rlv_logout_clear);
		rlv_clearselection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the filter and every tick, then redraws the rows so all tick marks
				// disappear.
				edt_sreachplace.setText("");
				VehicleIDs_Selected.clear();
				if (vehicleListAdapter != null) {
					vehicleListAdapter.notifyDataSetChanged();
				}
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog
						.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				fade_in_from_bottom
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.dismiss();
							}

							public void onAnimationRepeat(Animation animation) {
							}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				rlv_bottomview.setVisibility(View.INVISIBLE);
			}
		});

		RelativeLayout rlv_email = (RelativeLayout) dialog
				.findViewById(R.id.rlv_email);
		rlv_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If offline, an alert is shown. Otherwise a HUD appears and the geocoding task
				// starts, and its onPostExecute dismisses the HUD. In both cases the menu then
				// closes.
				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							VehicleList.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog
							.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {

								}
							});
					alertDialog.show();
					alertDialog.setCancelable(false);
				}else{
					mProgressHUD = ProgressHUD.show(VehicleList.this, "Please wait...",true, true, VehicleList.this);
					mProgressHUD.setCanceledOnTouchOutside(false);
					FindingAddressByGeoCode obj = new FindingAddressByGeoCode();
					obj.execute();

				}
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				fade_in_from_bottom.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {}
							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.cancel();
							}
							public void onAnimationRepeat(Animation animation) {}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				rlv_bottomview.setVisibility(View.INVISIBLE);
			}
		});

		RelativeLayout rlv_logout = (RelativeLayout) dialog.findViewById(R.id.rlv_logout_logout);
		rlv_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logout stores an empty string for the login mode, session ID, user name and
				// password, and logs each result. It then finishes this screen and opens Splash.
				// Because the user name is blank afterwards, a later getVehiclesList would send an
				// empty UserId.
				PrefrenceData obj_PrefrenceData = new PrefrenceData();
				boolean isCleared = obj_PrefrenceData.savePrefrenceData(Constants.PREF_LOGINMODE,"", VehicleList.this);
				System.out.println("PREF_LOGINMODE Clear" + isCleared);
				isCleared = obj_PrefrenceData.savePrefrenceData(
						Constants.PREF_LoginSessionID,
						"",
						VehicleList.this);
				System.out.println("PREF_LoginSessionID Clear" + isCleared);
				isCleared = obj_PrefrenceData.savePrefrenceData(
						Constants.PREF_UserName,
						"",
						VehicleList.this);
				System.out.println("PREF_UserName Clear" + isCleared);
				isCleared = obj_PrefrenceData.savePrefrenceData(
						Constants.PREF_UserPassword,
						"",
						VehicleList.this);
				System.out.println("PREF_UserPassword Clear" + isCleared);
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				fade_in_from_bottom.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}
							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.cancel();
							}
							public void onAnimationRepeat(Animation animation) {
							}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				rlv_bottomview.setVisibility(View.INVISIBLE);

				finish();
				startActivity(new Intent(VehicleList.this, Splash.class));
			}
		});
		rlv_aboveheader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				final RelativeLayout rlv_animateview = (RelativeLayout) dialog
						.findViewById(R.id.rlv_animateview);
				Animation fade_in_from_bottom = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.fade_in_from_bottom);
				rlv_animateview.startAnimation(fade_in_from_bottom);
				fade_in_from_bottom
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rlv_animateview.setVisibility(View.INVISIBLE);
								dialog.cancel();
							}

							public void onAnimationRepeat(Animation animation) {
							}
						});
				textView3.setVisibility(View.INVISIBLE);
				textView4.setVisibility(View.INVISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(
						VehicleList.this, R.anim.tween1);
				rlv_bottomview.startAnimation(myFadeInAnimation);
				rlv_bottomview.setVisibility(View.INVISIBLE);
			}
		});
		// setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
		// setCancelable(false) must come last. With that order, back presses and outside taps do
		// not close the dialog; it closes only through the panel handlers above.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Inflates a fresh row on every getView call and ignores convertView. As a result, each row's
	 * listeners and tick state are rebuilt from VehicleIDs_Selected every time the row is drawn.
	 */
	public class VehicleListAdapter extends ArrayAdapter<VehicleListBean> {
		private ArrayList<VehicleListBean> items;
		Context context;

		public VehicleListAdapter(Context context, int textViewResourceId,
				ArrayList<VehicleListBean> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(getContext()).inflate(
					R.layout.custom_vehicle_list, null);
			final VehicleListBean o = items.get(position);

			if (o != null) {
				TextView tv_vehicleregistration = (TextView) v
						.findViewById(R.id.tv_vehicleregistration);
				Typeface Font = Typeface.createFromAsset(getAssets(),
						"HelveticaNeue-Bold.otf");
				tv_vehicleregistration.setTypeface(Font);
				if (tv_vehicleregistration != null) {
					tv_vehicleregistration.setText(o.getVehicleRegistration());
				}

				ImageView img_vehicleimage = (ImageView) v
						.findViewById(R.id.img_vehicleimage);
				if (img_vehicleimage != null) {
					try {
						// The speed text, for example "40 km/h", becomes "40". Above 5 the icon is
						// green, otherwise red, and the type must match BIKE, BUS, TAXI or TRUCK
						// exactly. A speed such as "12.5" fails parseInt, and the exception is
						// caught. In that case, or for any other type, the layout's default image
						// stays.
						String veh_speed = o.getspeed().replace(" km/h", "");
						if (o.getVehicleType().equals("BIKE")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage
										.setImageResource(R.drawable.bike_green);
							} else {
								img_vehicleimage
										.setImageResource(R.drawable.bike_red);
							}

						}
						if (o.getVehicleType().equals("BUS")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage
										.setImageResource(R.drawable.bus_green);
							} else {
								img_vehicleimage
										.setImageResource(R.drawable.bus_red);
							}
						}
						if (o.getVehicleType().equals("TAXI")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage
										.setImageResource(R.drawable.car_green);
							} else {
								img_vehicleimage
										.setImageResource(R.drawable.car_red);
							}
						}
						if (o.getVehicleType().equals("TRUCK")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage
										.setImageResource(R.drawable.truck_green);
							} else {
								img_vehicleimage
										.setImageResource(R.drawable.truck_red);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				TextView tv_speed = (TextView) v.findViewById(R.id.tv_speed);
				Typeface Font1 = Typeface.createFromAsset(getAssets(),
						"HelveticaNeue-Bold.otf");
				tv_speed.setTypeface(Font1);
				if (tv_speed != null) {
					tv_speed.setText("Travelling at " + o.getspeed());
				}
				TextView tv_lastupdated = (TextView) v
						.findViewById(R.id.tv_lastupdated);
				if (tv_speed != null) {
					try {
						// Parses the stored "dd-MM-yyyy HH:mm" timestamp and shows only its time
						// of day on a 12-hour clock, so a time part of 14:30 shows as "02:30 PM".
						// If parsing fails, the text stays as the layout's default.
						String originalString = o.getLastUpdated();
						Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm")
								.parse(originalString);
						String tripTime = new SimpleDateFormat("hh:mm a")
								.format(date);
						tv_lastupdated.setText("Last seen : " + tripTime);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
				
				if (tv_date != null) {
					try {
						String originalString = o.getLastUpdated();
						Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm")
								.parse(originalString);
						// The same timestamp is reduced to the day and the short month name.
						String tripMonth = new SimpleDateFormat("dd MMM")
								.format(date);
						tv_date.setText(tripMonth);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final ImageView cb_listchk = (ImageView) v .findViewById(R.id.cb_listchk);
				if (cb_listchk != null) {
					// The tick is set visible only for selected IDs. Unselected rows keep the
					// visibility set in the layout.
					if (VehicleIDs_Selected.contains(o.getVehicleID())) {
						cb_listchk.setVisibility(View.VISIBLE);
					}
				}
				
				RelativeLayout rlv_wholeview = (RelativeLayout) v .findViewById(R.id.rlv_wholeview);
				rlv_wholeview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Toggles both the tick and the shared selection. Because the list is
						// static and keyed by ID, the change survives filtering and later redraws.
						// remove drops a single matching entry.
						if (cb_listchk.getVisibility() == View.INVISIBLE) {
							cb_listchk.setVisibility(View.VISIBLE);
							VehicleIDs_Selected.add(o.getVehicleID());

						} else if (cb_listchk.getVisibility() == View.VISIBLE) {
							cb_listchk.setVisibility(View.INVISIBLE);
							VehicleIDs_Selected.remove(o.getVehicleID());
						}
					}
				});
				
				TextView ac_status = (TextView) v.findViewById(R.id.ac_status);
				String acStatusString = o.getACOnOff();
				// Only "1" changes the text; any other value leaves the layout's default text.
				if (acStatusString.equals("1")) {
					ac_status.setText("A/C ON");
				}
				
				RelativeLayout relative_userpic = (RelativeLayout) v .findViewById(R.id.relative_userpic);
				relative_userpic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// If online, the lookup thread starts before the selected* fields are
						// filled. This is safe because uiCallback's message is handled on the UI
						// thread, which only happens after this click handler has returned.
						if (!Utils.isNetworkAvailable(getApplicationContext())) {
							AlertDialog alertDialog = new AlertDialog.Builder(
									VehicleList.this).create();
							alertDialog.setTitle("Network Error");
							alertDialog
									.setMessage("Cannot communicate with the server, Please check your internet connection.");
							alertDialog.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							alertDialog.show();
							alertDialog.setCancelable(false);
						}else{
							findLocation(o.getLat(), o.getLong());
							selectedVehicleRegNo = o.getVehicleRegistration();
							selectedVehicleType = o.getVehicleType();
							selectedVehicleSpeed = o.getspeed();
							selectedVehicleDate = o.getLastUpdated();
							selectedVehicleAc = o.getACOnOff();
						}

					}
				});
			}
			return v;
		}
	}
	/**
	 * Reverse-geocodes every loaded vehicle one at a time, writing each address into the shared
	 * bean. It checks for cancellation before each vehicle. When the task finishes, it builds the
	 * report.
	 */
	protected class FindingAddressByGeoCode extends
			AsyncTask<Void, Integer, Void> {
		int myProgress;
		String vehicle_address = "";

		@Override
		protected void onPreExecute() {
			myProgress = 0;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// If vehicleList is null, the loop throws, the outer catch ends the work, and
			// onPostExecute then skips the report.
			try {
				LatLngAddressGeoCode latlngObj = new LatLngAddressGeoCode();
				for (int i = 0; i < vehicleList.size(); i++) {
					if (isCancelled()) {
						break;
					} else {
						VehicleListBean o = vehicleList.get(i);
						try {
							vehicle_address = latlngObj.geocode_findaddress(
									Double.parseDouble(o.getLat()),
									Double.parseDouble(o.getLong()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (vehicle_address.length() != 0) {
							o.setAddress(vehicle_address);
						}
						// Reset on each pass so that a failed lookup cannot reuse the previous
						// vehicle's address. A failed lookup leaves whatever address the bean
						// already held.
						vehicle_address = "";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try {
				// onPostExecute runs on the UI thread, so the toasts and the startActivity call in
				// SendEmail are allowed here.
				mProgressHUD.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (vehicleList != null) {
				SendEmail();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Writes a CSV file with a header row and one quoted row per vehicle, then builds an HTML
		 * summary of the same fields. It shares both through the system chooser.
		 */
		public void SendEmail() {
			String columnString = "\"Vehicle Reg No.\",\"Speed\",\"Date\",\"Time\",\"Location\" ";
			String dataString="";
			for (int i = 0; i < vehicleList.size(); i++) {
			VehicleListBean o = vehicleList.get(i);
			String date_formatted="";
			String time_formatted="";
			try {
				String originalString = o.getLastUpdated();
				// Dates become "d-MM-yy" and times "hh:mm a". If the timestamp does not parse,
				// both cells are left empty.
				Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
				date_formatted = new SimpleDateFormat("d-MM-yy").format(date);
				time_formatted=new SimpleDateFormat("hh:mm a").format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, registration AB12 at speed "40 km/h" produces a row like "AB12","40
			// km/h","<date>","<time>","<address>", ending with a newline.
			dataString=dataString+"\""+o.getVehicleRegistration()+"\",\""+o.getspeed()+"\",\""+date_formatted+"\",\""+time_formatted+"\",\""+o.getAddress()+"\"\n";
			}
			String combinedString = columnString+"\n"+dataString;
			
			File root = Environment.getExternalStorageDirectory();
			
			// The file is written only when the external storage root is writable. It goes to
			// G-Track/VehicleStatusReport.csv, and each run overwrites the previous report.
			if (root.canWrite()) {
				File dir = new File(root.getAbsolutePath() + "/G-Track");
				dir.mkdirs();
				File file = new File(dir, "VehicleStatusReport.csv");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					Toast.makeText(getApplicationContext(), "File Writing",
							Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Unable to save report",
							Toast.LENGTH_SHORT).show();
				}
				if (out != null) {
					try {
						out.write(combinedString.getBytes());
						Toast.makeText(getApplicationContext(), "File Save",
								Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Unable to save report",
								Toast.LENGTH_SHORT).show();
					}
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Unable to save report",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			// The attachment URI is built even when the file could not be written, so the share
			// intent is sent either way.
			File dir = new File(root.getAbsolutePath() + "/G-Track");
			Uri u1 = Uri.fromFile(new File(dir, "VehicleStatusReport.csv"));
			StringBuffer sb = new StringBuffer();
			sb.append("<b>Vehicle Status Report</b>");
			sb.append("<br>");
			sb.append("<br>");
			for (int i = 0; i < vehicleList.size(); i++) {
				VehicleListBean o = vehicleList.get(i);
				String date_formatted="";
				String time_formatted="";
				try {
					String originalString = o.getLastUpdated();
					Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
					date_formatted = new SimpleDateFormat("d-MM-yy").format(date);
					time_formatted=new SimpleDateFormat("hh:mm a").format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("<b>Vehicle Reg No: </b>"+o.getVehicleRegistration());
				sb.append("<br>");
				sb.append("<b>Speed: </b>"+o.getspeed());
				sb.append("<br>");
				sb.append("<b>Date: </b>"+date_formatted);
				sb.append("<br>");
				sb.append("<b>Time: </b>"+time_formatted);
				sb.append("<br>");
				sb.append("<b>Location: </b>"+o.getAddress());
				sb.append("<br>");
				sb.append("<br>");
				sb.append("<br>");
			}
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Vehicle Status Report");
			sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, u1);
			sendIntent.setType("text/html");
			// Html.fromHtml turns the markup into styled text, so receiving apps that keep styling
			// show the labels in bold.
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(sb.toString()));
			startActivity(Intent.createChooser(sendIntent,"Choice mode for sending email:"));
		}
	}
	/**
	 * Plays a scale animation while also moving the view's bottom margin between two computed
	 * values. It can hide the view at the end. The view's layout params must be
	 * ActionBar.LayoutParams, or the cast in the constructor throws.
	 */
	public class MyScaler extends ScaleAnimation {
		@SuppressLint("NewApi")
		public MyScaler(float fromX, float toX, float fromY, float toY,
				int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			mView = view;
			mVanishAfter = vanishAfter;
			mLayoutParams = (ActionBar.LayoutParams) view.getLayoutParams();

			// The height is read at construction time, so the view must already be laid out. For
			// example, with height 100, fromY 1, toY 0 and bottom margin 0, the margin runs from
			// 100+0-100 = 0 to (0-(0+0))-100 = -100.
			int height = mView.getHeight();
			mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin
					- height;
			mMarginBottomToY = (int) (0 - (height * toY
					+ mLayoutParams.bottomMargin))
					- height;
		}

		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				// The margin is interpolated linearly. With the margins above, interpolatedTime
				// 0.5 gives 0+(int)(-100*0.5) = -50. requestLayout on the parent is what makes the
				// new margin take effect.
				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				mView.setVisibility(View.GONE);
			}
		}

		private boolean mVanishAfter = false;
		private View mView;
		private int mMarginBottomFromY, mMarginBottomToY;
		private ActionBar.LayoutParams mLayoutParams;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the reply from the map, started with code 1. When Status is "OK" and
		// updatelocation is "true", the search text is cleared, which restores the full list
		// through the watcher. The Status and updatelocation extras must both be present on
		// RESULT_OK.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String result=data.getStringExtra("RESULT");
				String status=data.getStringExtra("Status");
				String mapBoolean=data.getStringExtra("updatelocation");
				if(status.equals("OK") && mapBoolean.equals("true")){
					try {
						edt_sreachplace.setText("");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	public void findLocation(final String lat, final String lng) {
		// Shows a HUD, clears the previous address and geocodes on a new thread. Message 0 is sent
		// on success and on failure, so the HUD is always dismissed. Coordinates that fail
		// parseDouble leave the address empty, which shows "Address not found".
		mProgressHUD = ProgressHUD.show(VehicleList.this, "Please wait...", true,true, VehicleList.this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		vehicleAddress = "";
		Thread thrd = new Thread() {
			public void run() {
				try {
					LatLngAddressGeoCode latlngObj = new LatLngAddressGeoCode();
					vehicleAddress = latlngObj.geocode_findaddress(Double.parseDouble(lat),Double.parseDouble(lng));
					uiCallback.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					uiCallback.sendEmptyMessage(0);
				}
			}
		};
		thrd.start();
	}
	/**
	 * Written by the lookup thread and read in uiCallback. findLocation resets it before each
	 * lookup.
	 */
	String vehicleAddress = "";
	/**
	 * Created as a field on the main thread, so handleMessage runs there. runOnUiThread therefore
	 * executes each runnable at once and in order: first the dismissal, then the dialog.
	 */
	private Handler uiCallback = new Handler() {
		public void handleMessage(Message msg) {
			runOnUiThread(new Runnable() {
				public void run() {
					mProgressHUD.dismiss();
				}
			});
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (vehicleAddress == null || vehicleAddress.equals("")) {
							Toast.makeText(getApplicationContext(),
									"Address not found", Toast.LENGTH_LONG)
									.show();
						} else {
							// Reuses the dialog field, which replaces the reference to any earlier
							// popup dialog.
							dialog = new Dialog(VehicleList.this,
									R.style.vehicledetaolsdialogue);
							dialog.setContentView(R.layout.vehicledetails_popup);
							dialog.setCancelable(true);

							TextView tv_regno = (TextView) dialog
									.findViewById(R.id.tv_regno);
							TextView tv_vehicletype = (TextView) dialog
									.findViewById(R.id.tv_vehicletype);
							TextView tv_speed = (TextView) dialog
									.findViewById(R.id.tv_speed);
							TextView tv_date = (TextView) dialog
									.findViewById(R.id.tv_date);
							TextView tv_time = (TextView) dialog
									.findViewById(R.id.tv_time);
							TextView tv_ac = (TextView) dialog
									.findViewById(R.id.tv_ac);
							TextView tv_location = (TextView) dialog
									.findViewById(R.id.tv_location);
							Button btn_dialogue_dismiss = (Button) dialog
									.findViewById(R.id.btn_dialogue_dismiss);
							btn_dialogue_dismiss
									.setOnClickListener(new OnClickListener() {
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
							if (tv_regno != null) {
								tv_regno.setText(": " + selectedVehicleRegNo);
							}
							if (tv_vehicletype != null) {
								tv_vehicletype
										.setText(": " + selectedVehicleType);
							}
							if (tv_speed != null) {
								tv_speed.setText(": " + selectedVehicleSpeed);
							}
							if (tv_date != null) {
								try {
									String originalString = selectedVehicleDate;
									Date date = new SimpleDateFormat(
											"dd-MM-yyyy HH:mm")
											.parse(originalString);
									String tripMonth = new SimpleDateFormat(
											"dd MMM").format(date);
									tv_date.setText(": " + tripMonth);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (tv_time != null) {
								try {
									String originalString = selectedVehicleDate;
									Date date = new SimpleDateFormat(
											"dd-MM-yyyy HH:mm")
											.parse(originalString);
									String tripTime = new SimpleDateFormat(
											"hh:mm a").format(date);
									tv_time.setText(": " + tripTime);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (tv_ac != null) {
								// Turns "1" into ON and anything else into OFF by overwriting the
								// field. The next picture tap sets it back to the raw value from
								// the bean.
								if (selectedVehicleAc.equals("1")) {
									selectedVehicleAc = "ON";
								} else {
									selectedVehicleAc = "OFF";
								}
								tv_ac.setText(": " + selectedVehicleAc);
							}
							if (tv_location != null) {
								tv_location.setText(": " + vehicleAddress);
							}
							// Not cancelable, so the details dialog closes only through its
							// dismiss button.
							dialog.setCancelable(false);
							dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								"Address not found", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	};
}
