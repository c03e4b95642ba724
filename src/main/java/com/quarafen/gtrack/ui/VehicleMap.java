/*
 * Shows vehicles as map markers, either those whose IDs came in through the launching Intent or
 * every vehicle the server returns, and opens a detail dialog with a geocoded address when a
 * marker's info window is tapped. onCreate copies the Intent's vehicle list and chosen IDs into
 * static lists, and 400 ms later setMapbyVehicleID draws the selection. Server fetches run on
 * plain threads and return through notifyResponse, which replaces vehicleList with the output of
 * parseVehicleList and redraws on the main thread. A search popup edits a pending ID list that
 * replaces the real selection only when its Map button is pressed. Most state lives in static
 * fields, so it outlives any one instance of the activity and is shared with the static search
 * helpers.
 */
package com.quarafen.gtrack.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.http.HttpListener;
import com.http.HttpRequest;
import com.http.Utils;
import com.valmero.help.Constants;
import com.belsatia.customprogressbar.ProgressHUD;
import com.belsatia.geocode.LatLngAddressGeoCode;
import com.belsatia.gtrack.bean.VehicleListBean;
import com.belsatia.prefrence.data.PrefrenceData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four callback interfaces. Of the marker callbacks, only the info-window click does
 * real work; the drag callbacks are empty. The dialog cancel callback is registered on every
 * progress HUD shown here.
 */
public class VehicleMap extends FragmentActivity  implements HttpListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener, DialogInterface.OnCancelListener{
	
	/**
	 * Re-read from the map fragment on every setUpMapIfNeeded call, including each onResume. Every
	 * marker, camera and clear call goes through this reference.
	 */
	private GoogleMap mMap;
	/**
	 * Holds either "selection" or "all" and decides what the sync button reloads. View All sets it
	 * to "all" and the popup's Map button sets it back to "selection"; Hide All leaves it
	 * unchanged.
	 */
	String markerStatus="selection";
	/**
	 * Shared by the search popup and the vehicle details dialog, so whichever was built last is
	 * the one it refers to. Dismiss and cancel handlers read it when they are clicked, not when
	 * they are created.
	 */
	Dialog dialog;
	/**
	 * Replaced by a new adapter on every filter keystroke and on every setAdapter call, not
	 * updated in place.
	 */
	VehicleListAdapter vehicleListAdapter;
	ListView lv_serachvehicle_popup;
	/**
	 * Pending selection that popup rows toggle. It is copied into VehicleIDs_Selected only by the
	 * popup's Map button, and initUI is the only place that clears it, so toggles survive a Cancel
	 * and a reopen.
	 */
	static ArrayList<String> VehicleIDs_Selected_PopUp = new ArrayList<String>();
	/**
	 * Registration numbers filled by the two static search helpers. It is emptied on create and by
	 * the search clear button.
	 */
	public static ArrayList<String> dropDownVehicleList = new ArrayList<String>();

	Button btn_back,btn_viewall,btn_vehiclemap_clearedt,btn_sync;
	EditText edt_vehiclemap_searchplace;
	RelativeLayout rlv_header;
    ProgressHUD mProgressHUD;
    /**
     * Parallel to Lng_Bound: index i in both lists holds the coordinate strings of the i-th marker
     * added in the last draw. Both draw methods reset them first and use them to fit the camera.
     */
    static ArrayList<String> Lat_Bound = new ArrayList<String>();
    static ArrayList<String> Lng_Bound = new ArrayList<String>();
    /**
     * Written by FindLocation's background thread just before it messages uiCallback, which reads
     * them to fill the details dialog.
     */
    String selectedVehicleRegNo,selectedVehicleType,selectedVehicleSpeed,selectedVehicleDate,selectedVehicleAc,selectedVehicleAddress;
    /**
     * Reset to an empty string before each lookup. uiCallback treats an empty or null value as
     * "Address not found".
     */
    String markerAddress="";
    /**
     * Current vehicle data. Each server response replaces it with a new list, and the popup
     * adapter keeps a reference to whichever list was current when it was built.
     */
    static ArrayList<VehicleListBean> vehicleList;
	/**
	 * IDs drawn in selection mode. Their order sets the order in which markers are added.
	 */
	static ArrayList<String> VehicleIDs_Selected;
    /**
     * Filtered copy of vehicleList, rebuilt on every keystroke in the popup search field.
     */
    static ArrayList<VehicleListBean> tempVehicleList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.vehiclemap);
			// Keeps the keyboard closed when the screen opens; tapping the search field opens a
			// popup rather than typing into it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// initUI clears the static lists left by any earlier instance before the extras refill
			// them. On a first launch vehicleList is still null at that point, so its clear
			// throws; the catch then skips the selection clear, which does no harm because both
			// lists are reassigned just below.
			initUI();
			// Static, so it would otherwise still hold registrations from a previous visit to this
			// screen.
			dropDownVehicleList.clear();

			try{
				Intent intent = getIntent();
				// A missing list comes back as null. A missing selection starts empty, for the
				// search popup's Map to fill.
				vehicleList = (ArrayList<VehicleListBean>) intent.getSerializableExtra("vehicleList");
				VehicleIDs_Selected = (ArrayList<String>) intent.getSerializableExtra("VehicleIDs_Selected");
				if (VehicleIDs_Selected == null) {
					VehicleIDs_Selected = new ArrayList<String>();
				}
				System.out.println(VehicleIDs_Selected);
			}catch (Exception e) {
				e.printStackTrace();
			}

			// addAll(null) throws NullPointerException. That can only happen here if the block
			// above failed before the empty-list default was applied.
			try{
				// The popup's pending selection starts as the selection passed in.
				VehicleIDs_Selected_PopUp.addAll(VehicleIDs_Selected);
			}catch (Exception e) {
				e.printStackTrace();
			}

			// onResume calls setUpMapIfNeeded again, so on launch the map is configured twice and
			// the default camera animation is started twice.
			setUpMapIfNeeded();

			// The Handler is created on the main thread, so the Runnable runs there after 400 ms.
			// The bounds camera update at the end of setMapbyVehicleID needs the map view to be
			// laid out; if it throws anyway, the catch inside that method skips the camera move.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						// Any exception that escapes the drawing, such as a null vehicleList when
						// IDs are selected, stops here and the map stays as set up.
						setMapbyVehicleID();
						}catch (Exception e) {
					       e.printStackTrace();
					}
				}
			}, 400);

		// Returns the same result extras as onBackPressed, so both ways of leaving the screen look
		// the same to the caller.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("RESULT", "OK");
				returnIntent.putExtra("Status", "OK");
				returnIntent.putExtra("updatelocation", "true");

				// setResult has to run before finish, or the caller receives no result.
				setResult(RESULT_OK, returnIntent);
				finish();
				// Called after finish so that the exit uses these two animations instead of the
				// default transition.
				overridePendingTransition(R.anim.lefttorightanim, R.anim.righttoleftanim);
			}
		});

		btn_vehiclemap_clearedt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Emptying the text does not touch the map or the selection; only the registration
				// list and the field are reset.
				dropDownVehicleList.clear();
				edt_vehiclemap_searchplace.setText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt_vehiclemap_searchplace.getWindowToken(), 0);
			}
		});

		btn_sync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same network-error dialog guards sync, View All, the search field and
				// info-window taps. With no connection, the tapped action does not run.
				if (!Utils.isNetworkAvailable(getApplicationContext())){
					AlertDialog alertDialog = new AlertDialog.Builder(VehicleMap.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
					// setCancelable(false) still applies after show, so back and outside taps do
					// nothing and only OK closes the alert.
					alertDialog.setCancelable(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_vehiclemap_searchplace.getWindowToken(), 0);
				}else {
					// Sync reloads whatever markerStatus names: "selection" refetches and redraws
					// the chosen IDs, and "all" refetches and draws every vehicle. Any other value
					// does nothing.
					if (markerStatus.equals("selection")) {
						// Re-running setUpMap also starts the default camera animation; when the
						// response comes back, setMapbyVehicleID moves the camera to the fetched
						// markers.
						setUpMapIfNeeded();

						try {
							refreshSelectedVehicle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (markerStatus.equals("all")) {
						edt_vehiclemap_searchplace.setText("");
						markerStatus = "all";
						try {
							getVehiclesList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		});

		btn_viewall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (!Utils.isNetworkAvailable(getApplicationContext())){
					AlertDialog alertDialog = new AlertDialog.Builder(VehicleMap.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
					alertDialog.setCancelable(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_vehiclemap_searchplace.getWindowToken(), 0);
				}else {
					// The button's label is both its text and its state. "View All" fetches and
					// draws everything, "Hide All" only clears the map, and any other label does
					// nothing.
					if (btn_viewall.getText().toString().equals("View All")) {
						edt_vehiclemap_searchplace.setText("");
						btn_viewall.setText("Hide All");
						markerStatus = "all";
						try {
							// The response is handled by notifyResponse, which draws every vehicle
							// through setMarkersbyVehicleListBean.
							getVehiclesList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (btn_viewall.getText().toString().equals("Hide All")) {
						try {
							edt_vehiclemap_searchplace.setText("");
							btn_viewall.setText("View All");
							// Only the markers go; vehicleList, both bound lists and markerStatus
							// stay as they were, so a later sync still fetches all vehicles.
							mMap.clear();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		edt_vehiclemap_searchplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Utils.isNetworkAvailable(getApplicationContext())){
					AlertDialog alertDialog = new AlertDialog.Builder(VehicleMap.this).create();
					alertDialog.setTitle("Network Error");
					alertDialog.setMessage("Cannot communicate with the server, Please check your internet connection.");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
					alertDialog.setCancelable(false);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_vehiclemap_searchplace.getWindowToken(), 0);
				}
				else {
					// The popup is built from whatever vehicleList holds now; no fetch is made
					// here.
					showSearchPopup();
				}
			}
		});

	}
	
	
    /**
     * Whether or not mMap is already set, this always reads the map from the fragment again and
     * runs setUpMap.
     */
    private void setUpMapIfNeeded() {
         mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                   .getMap();
            setUpMap();
    }
    /**
     * Re-registers the four map callbacks and a new info window adapter, then animates to a fixed
     * coordinate at zoom 6. If mMap is null, the first call throws and nothing after it in the try
     * runs.
     */
    private void setUpMap() {

        try{
        	    mMap.getUiSettings().setZoomGesturesEnabled(true);
	            mMap.setOnMarkerClickListener(this);
	            mMap.setOnInfoWindowClickListener(this);
	            mMap.setOnMarkerDragListener(this);
	            // A new adapter is created on every setUpMap call, each with its own inflated
	            // window view.
	            mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

	            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(28.0, 77.0), 6);
	            mMap.animateCamera(cameraUpdate);
         }
         catch (Exception ex)
         {
        	 ex.printStackTrace();
         }  
    }
	
	/**
	 * Supplies the whole info window for every marker, using one view inflated once and refilled
	 * by render for each marker.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	    private final View mWindow;
	    CustomInfoWindowAdapter() {
	        // Inflated without a parent view, because the map draws the returned view itself.
	        mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
	    }
	    @Override
	    public View getInfoWindow(Marker marker) {
	        try {
					render(marker, mWindow);
	        } catch(Exception e){
	        	e.printStackTrace();
	        }

	        return mWindow;
	    }

	    @Override
	    public View getInfoContents(Marker marker) {
	        // Not consulted while getInfoWindow returns a view, which it does on every call.
	        return null;
	    }
	}

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default handling, which opens the info window and
        // centers the camera on the marker.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    	if (!Utils.isNetworkAvailable(getApplicationContext())){
			AlertDialog alertDialog = new AlertDialog.Builder(VehicleMap.this).create();
			alertDialog.setTitle("Network Error");
			alertDialog.setMessage("Cannot communicate with the server, Please check your internet connection.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();
			alertDialog.setCancelable(false);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt_vehiclemap_searchplace.getWindowToken(), 0);
		}else {
			// Removes every "m" from the map's marker ID. FindLocation finds the vehicle by the
			// marker title.
			String markerID = marker.getId().replace("m", "");

			try {
				// Skips a new lookup while a HUD is showing. Before any HUD exists, mProgressHUD
				// is null, isShowing throws, and the catch starts the lookup anyway.
				if (!mProgressHUD.isShowing()) {
					FindLocation(markerID, marker);
				}
			} catch (Exception e) {
				e.printStackTrace();
				FindLocation(markerID, marker);

			}
		}
    }

    /**
     * The markers are built without setting draggable, so these three callbacks are registered but
     * do nothing.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }
    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen resets the map callbacks and animates the camera back to the
		// default view; the markers already on the map stay.
		setUpMapIfNeeded();
	}

    /**
     * Binds the view fields and empties the static selection lists before onCreate fills them from
     * the Intent.
     */
    public void initUI() {
    	
    	btn_back = (Button)findViewById(R.id.btn_back);
    	btn_viewall = (Button)findViewById(R.id.btn_viewall);
    	edt_vehiclemap_searchplace = (EditText)findViewById(R.id.edt_vehiclemap_searchplace);
    	btn_vehiclemap_clearedt = (Button)findViewById(R.id.btn_vehiclemap_clearedt);
    	rlv_header = (RelativeLayout)findViewById(R.id.rlv_header);
		btn_sync = (Button)findViewById(R.id.btn_sync);
		try{
			vehicleList.clear();
			VehicleIDs_Selected.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			VehicleIDs_Selected_PopUp.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}

   }

	/**
	 * Used as the cancel listener of each ProgressHUD created in this class; it has no effect of
	 * its own.
	 */
	@Override
	public void onCancel(DialogInterface dialogInterface) {

	}

	/**
	 * Redraws only the vehicles whose IDs are in VehicleIDs_Selected, using the data already in
	 * vehicleList, and then fits the camera to them. No network call is made.
	 */
	public void setMapbyVehicleID() {
		//Step 1: Clear
		try{
			// Resets the bounds lists so that camera fitting sees only this draw's markers.
			Lat_Bound.clear();
			Lng_Bound.clear();

		}catch (Exception e) {
			e.printStackTrace();}

		try{
			// Removes every marker, including those from View All, before the selection is drawn.
			mMap.clear();
		}catch (Exception e) {
			e.printStackTrace();

			}

		//Step 2: Mark Markers
		for(int i=0; i<VehicleIDs_Selected.size(); i++){
			// For each selected ID, every vehicle with that ID gets a marker, so a repeated ID, or
			// one matching two entries, produces overlapping markers. An ID with no match adds
			// nothing.
			for(int j=0; j<vehicleList.size(); j++){
				VehicleListBean vehicle = vehicleList.get(j);
				if(vehicle.getVehicleID().equals(VehicleIDs_Selected.get(i))){

					MarkerOptions option = new MarkerOptions();
					// A vehicle whose lat or lng is not a number gets no marker; the others do.
					try {
						option.position(new LatLng(Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLong())));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					// The title carries the registration, which render and FindLocation use to
					// find the vehicle again, so two vehicles sharing a registration resolve to
					// the first one in vehicleList.
					option.title(vehicle.getVehicleRegistration());
					// The snippet is set, but the custom window built by render does not display
					// it.
					option.snippet(vehicle.getLastUpdated());
					// Strips the unit before the integer parse: "12 km/h" becomes "12". A decimal
					// such as "12.5 km/h" fails to parse, and the marker keeps the default icon.
					String veh_speed = vehicle.getspeed().replace(" km/h","");

					try{
						// The type checks are separate ifs. BIKE, BUS, TAXI, TRUCK and the empty
						// string each match one branch, and any other type sets no icon, so the
						// map shows its default marker.
						Drawable iconSrc_vehicle,iconSrc_regno;
						Bitmap iconSrc_vehicle_bitmap, iconSrc_regno_bitmap, combo;
						if (vehicle.getVehicleType().equals("BIKE")){
							// Speed above 5 selects the green icon and 5 or less the red one. For
							// example, "6 km/h" gives green and "5 km/h" gives red.
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bike_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								// Drawing needs a mutable bitmap. The copy is mutable, and it
								// still matters when createScaledBitmap returns its source because
								// the size did not change.
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								// Example: a registration measuring 80.3 px rounds to 80, so the
								// label below becomes 100 px wide.
								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								// Example: with an ascent of -18.6 and a descent of 4.9, the
								// baseline rounds to 19 and the height to 24.
								int height = (int) (baseline + paint.descent() + 0.5f);
								// The label background is stretched to the text width plus 20 px
								// and to the text height.
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								// Draws the text 10 px from the left, which splits the 20 px of
								// extra width evenly, with its baseline at y 20.
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								// The combined icon is as wide as the wider of the two images and
								// as tall as both stacked. A 100x24 label over a 48x48 vehicle
								// gives 100x72.
								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								// The vehicle image goes directly under the label at the left
								// edge, so a narrower vehicle image leaves space on its right.
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								// This combined image replaces the default marker for this
								// vehicle.
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								// Same composition as the green branch, using the red bike image.
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bike_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						// Bus branch, built the same way as the bike branch with bus images.
						if (vehicle.getVehicleType().equals("BUS")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bus_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bus_red_map);
                                iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
                                iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
                                iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

                                if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
                                    combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
                                    combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

                                Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
                                cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
                                option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						// TAXI uses the car images.
						if (vehicle.getVehicleType().equals("TAXI")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);
								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_red_map);
                                iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
                                iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
                                iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

                                if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
                                    combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
                                    combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

                                Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
                                cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
                                option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						// Truck branch, built the same way with truck images.
						if (vehicle.getVehicleType().equals("TRUCK")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.truck_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.truck_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						// A vehicle with an empty type also gets the car images.
						if (vehicle.getVehicleType().equals("")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}


					} catch (Exception e) {
						e.printStackTrace();
					}

					try{
						// A coordinate is recorded for the bounds only if addMarker succeeded, so
						// the bounds lists match the markers on the map.
						mMap.addMarker(option);
						Lat_Bound.add(vehicle.getLat());
						Lng_Bound.add(vehicle.getLong());
					}catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		}

	// Fit the camera to all placed markers
	try {
		// Builds a box containing every added marker. A coordinate string that fails to parse
		// stops the loop, and only the points before it are included.
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		try {

			for (int i = 0; i < Lat_Bound.size(); i++) {
				b.include(new LatLng(Double.parseDouble(Lat_Bound.get(i)), Double.parseDouble(Lng_Bound.get(i))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no points included, build throws, and the catch skips the camera move, leaving the
		// view as it was.
		LatLngBounds bounds = b.build();

		RelativeLayout rlv_header1 = (RelativeLayout) findViewById(R.id.rlv_header1);

		int viewWidth = rlv_header1.getWidth();
		int viewHeight = rlv_header1.getHeight();
		int viewPadding = (int) (Math.min(viewWidth, viewHeight) * 0.10);

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		int height = display.getHeight();  // deprecated

		// Fits all markers with 40 px of padding. This form needs a laid-out map view, which is
		// the reason for the 400 ms delay in onCreate.
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));



	} catch (Exception e) {
		e.printStackTrace();
	}

	try{
		// A one-point bounds has no extent, so a single marker is followed by an animation to zoom
		// 15 centered on that vehicle.
		if(Lat_Bound.size()==1){
			animateCameraTo(Double.parseDouble(Lat_Bound.get(0)), Double.parseDouble(Lng_Bound.get(0)));
		}
	}catch (Exception e) {
		e.printStackTrace();
	}

	}

	/**
	 * Posts on a new thread because Android does not allow network I/O on the main thread. The
	 * reply arrives through notifyResponse with REQ_ID GETVEHICLELIST. The HUD can be cancelled,
	 * but onCancel does nothing, so cancelling only hides it.
	 */
	public void getVehiclesList(){
		// The HUD stays up until notifyResponse dismisses it.
		mProgressHUD = ProgressHUD.show(VehicleMap.this, "Please wait...", true, true, this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		new Thread(){
			public void run(){
				HttpRequest req = new HttpRequest(VehicleMap.this);
				req.REQ_ID = Constants.GETVEHICLELIST;
				Hashtable<String,String> header = new Hashtable<String,String>();
				// Every vehicle-list request carries the same two headers: a fixed API-key header
				// and the form-encoded content type.
				header.put("GTRACVEHICLELISTAPI","YOUR_VEHICLE_LIST_API_KEY");
				header.put("Content-Type", "application/x-www-form-urlencoded");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				PrefrenceData obj_PrefrenceData = new PrefrenceData();
				// The user ID saved in preferences under PREF_UserName is sent as the UserId form
				// field.
				String userID = obj_PrefrenceData.getPrefrenceData(Constants.PREF_UserName,getApplicationContext());

				nameValuePairs.add(new BasicNameValuePair("UserId", userID));//USERID
				String url=Constants.baseURL + "vehiclelist.php";
				// The post blocks this worker thread. Its result reaches notifyResponse, with
				// REQ_ID selecting how it is handled.
				req.post(url,nameValuePairs,header);
			}
		}.start();
	}

	/**
	 * REQ_ID tells the three list requests apart: GETVEHICLELIST redraws all vehicles,
	 * REFRESHSELECTEDVEHICLE redraws the selection, and GETVEHICLELIST_PopUpList refills the popup
	 * list. Whatever the ID, any HUD is dismissed first.
	 */
	@Override
	public void notifyResponse(final HttpRequest request) {
		try {
			// If no HUD was ever shown, mProgressHUD is null and the catch absorbs the failed
			// dismiss.
			mProgressHUD.dismiss();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		if(request.REQ_ID==Constants.GETVEHICLELIST){
			try{
				// clear empties the existing list object. An adapter built on that object loses
				// its rows as well, even though vehicleList is reassigned to a new list right
				// after.
				vehicleList.clear();
			}catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// Throws if the response is not valid JSON
				new JSONObject(request.getResult());
				// A reply without a usable vehiclelist leaves vehicleList empty.
				vehicleList = parseVehicleList(request.getResult());

				// Map calls must run on the main thread, and this callback may arrive on the
				// request's thread, so the drawing is posted through runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
						setMarkersbyVehicleListBean();
					}
				});

			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(request.REQ_ID==Constants.REFRESHSELECTEDVEHICLE){

			try{
				vehicleList.clear();
			}catch (Exception e) {
				e.printStackTrace();
			}
			try{
				// Checks that the body is valid JSON. If it is not, the catch leaves vehicleList
				// as the emptied old list and nothing is redrawn.
				new JSONObject(request.getResult());

				vehicleList = parseVehicleList(request.getResult());

				runOnUiThread(new Runnable() {
					public void run() {
						// Redraws the chosen IDs against the refreshed data, so their positions
						// and icons update without changing the selection.
						setMapbyVehicleID();
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
			}

		}else if(request.REQ_ID==Constants.GETVEHICLELIST_PopUpList){
			try {
				vehicleList.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				new JSONObject(request.getResult());

				// A reply that is not valid JSON skips this line and the popup keeps its current
				// adapter.
				vehicleList = parseVehicleList(request.getResult());

				// Rebinds the popup list to the new vehicleList. If the popup was never opened,
				// the ListView field is null and setAdapter's catch absorbs the error.
				setAdapter();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * All nine keys are required for each entry. A missing key stops the loop and returns the
	 * entries parsed so far. A missing or unparsable vehiclelist returns an empty list. Either
	 * case posts an error toast.
	 */
	public ArrayList<VehicleListBean> parseVehicleList(String result) {
		ArrayList<VehicleListBean> tmpArr = new ArrayList<VehicleListBean>();
		try {
			JSONObject Jobject = new JSONObject(result);
			// The vehiclelist value is read as a string and then parsed a second time as a JSON
			// array.
			String vehiclelist = Jobject.getString("vehiclelist");
			JSONArray dataArray = new JSONArray(vehiclelist);
			tmpArr = new ArrayList<VehicleListBean>();
			// Entries keep the order in which the server sent them, and that order becomes the
			// order of the map markers and the popup rows.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject object = dataArray.getJSONObject(i);

				VehicleListBean bean = new VehicleListBean();
				// Every field is stored as text, so speed keeps its unit and lat and lng are
				// parsed only when drawn.
				bean.setVehicleID(object.getString("id"));
				bean.setspeed(object.getString("speed"));
				bean.setLastUpdated(object.getString("lastupdated"));
				bean.setACOnOff(object.getString("aconoff"));
				bean.setVehicleRegistration(object.getString("vehicle_registration"));
				bean.setLat(object.getString("lat"));
				bean.setLong(object.getString("lng"));
				bean.setOrientation(object.getString("orientation"));
				bean.setVehicleType(object.getString("veh_type"));

				tmpArr.add(bean);
			}

		} catch (Exception e2) {
			e2.printStackTrace();

			try{
				// Parsing may run on the request's thread, and a toast has to be shown on the main
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Error in parsing data.",Toast.LENGTH_LONG ).show();
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		return tmpArr;
	}

	/**
	 * Draws every vehicle in vehicleList, without the selection filter, and fits the camera to
	 * them. It is used by View All and by sync in "all" mode.
	 */
	public void setMarkersbyVehicleListBean() {


		try{
			// Resets the bounds lists, as setMapbyVehicleID does, so the camera fits only this
			// draw's markers.
			Lat_Bound.clear();
			Lng_Bound.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			mMap.clear();
		}catch (Exception e) {
			e.printStackTrace();

		}



		//Step 2: Mark Markers
		for(int i=0; i<vehicleList.size(); i++){

					// Every vehicle in the list gets a marker, with no selection filter, unless its
					// lat or lng is not a number. The icon rules are the same as in setMapbyVehicleID.
					VehicleListBean vehicle = vehicleList.get(i);

					// From here to the marker add, each vehicle is handled exactly as in
					// setMapbyVehicleID: same parsing, type branches, speed threshold and
					// label-over-icon composition.
					MarkerOptions option = new MarkerOptions();
					try {
						option.position(new LatLng(Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLong())));
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					option.title(vehicle.getVehicleRegistration());
					option.snippet(vehicle.getLastUpdated());
					// Same unit stripping as in the selection draw. A speed that fails to parse
					// leaves the default marker icon.
					String veh_speed = vehicle.getspeed().replace(" km/h","");

					try{
						Drawable iconSrc_vehicle,iconSrc_regno;
						Bitmap iconSrc_vehicle_bitmap, iconSrc_regno_bitmap, combo;
						if (vehicle.getVehicleType().equals("BIKE")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bike_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bike_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						if (vehicle.getVehicleType().equals("BUS")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bus_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.bus_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						if (vehicle.getVehicleType().equals("TAXI")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						if (vehicle.getVehicleType().equals("TRUCK")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.truck_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.truck_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}

						if (vehicle.getVehicleType().equals("")){
							if (Integer.parseInt(veh_speed)>5){
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_green_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}else {
								iconSrc_vehicle = rotateDrawable(vehicle.getOrientation(), R.drawable.car_red_map);
								iconSrc_vehicle_bitmap = ((BitmapDrawable) iconSrc_vehicle).getBitmap();

								iconSrc_regno = rotateDrawable(vehicle.getOrientation(), R.drawable.numberbg);
								iconSrc_regno_bitmap = ((BitmapDrawable) iconSrc_regno).getBitmap();
								iconSrc_regno_bitmap = iconSrc_regno_bitmap.copy(Bitmap.Config.ARGB_8888, true);

								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setFilterBitmap(true);
								paint.setDither(true);
								paint.setTextSize(20);

								int width = (int) (paint.measureText(vehicle.getVehicleRegistration()) + 0.5f); // round
								float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
								int height = (int) (baseline + paint.descent() + 0.5f);
								Bitmap pattern_bg = Bitmap.createScaledBitmap(iconSrc_regno_bitmap, width + 20, height, true);

								Canvas canvas = new Canvas(pattern_bg);
								canvas.drawText(vehicle.getVehicleRegistration(), 10, 20, paint);

								if (iconSrc_vehicle_bitmap.getWidth() > pattern_bg.getWidth()) {
									combo = Bitmap.createBitmap(iconSrc_vehicle_bitmap.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);

								} else {
									combo = Bitmap.createBitmap(pattern_bg.getWidth(), pattern_bg.getHeight() + iconSrc_vehicle_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
								}

								Canvas cv = new Canvas(combo);
								cv.drawBitmap(pattern_bg, 0, 0, null);
								cv.drawBitmap(iconSrc_vehicle_bitmap, 0, pattern_bg.getHeight(), null);
								option.icon(BitmapDescriptorFactory.fromBitmap(combo));
							}
						}


					} catch (Exception e) {
						// As in setMapbyVehicleID, a failure here still adds the marker with the
						// default icon.
						e.printStackTrace();
					}

					try{
						// Each successfully added marker contributes its coordinate strings to the
						// bounds lists.
						mMap.addMarker(option);
						Lat_Bound.add(vehicle.getLat());
						Lng_Bound.add(vehicle.getLong());
					}catch (Exception e) {
						e.printStackTrace();
					}
		}

		// Fit the camera to all placed markers
		try {
			LatLngBounds.Builder b = new LatLngBounds.Builder();
			try {

				for (int i = 0; i < Lat_Bound.size(); i++) {
					b.include(new LatLng(Double.parseDouble(Lat_Bound.get(i)), Double.parseDouble(Lng_Bound.get(i))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With no points included, build throws and the camera is not moved.
			LatLngBounds bounds = b.build();

			RelativeLayout rlv_header1 = (RelativeLayout) findViewById(R.id.rlv_header1);

			// Unlike setMapbyVehicleID, this passes an explicit size, the header view's size minus
			// 30 px each way. A 720x1100 view gives a 690x1070 area with 40 px padding, and this
			// form does not wait for the map's own layout.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, rlv_header1.getWidth()-30,rlv_header1.getHeight()-30, 40);
			// Animates to the fitted view instead of jumping, as setMapbyVehicleID does.
			mMap.animateCamera(cu);


		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			// A single vehicle again ends with a zoom-15 animation centered on it.
			if(Lat_Bound.size()==1){
				animateCameraTo(Double.parseDouble(Lat_Bound.get(0)), Double.parseDouble(Lng_Bound.get(0)));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Does not call super, so the result extras are set and the exit animation chosen before this
	 * activity finishes itself.
	 */
	@Override
	public void onBackPressed() {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("RESULT", "OK");
		returnIntent.putExtra("Status", "OK");
		returnIntent.putExtra("updatelocation","true");

		setResult(RESULT_OK, returnIntent);
		finish();
		overridePendingTransition(R.anim.lefttorightanim, R.anim.righttoleftanim);
	}

	/**
	 * Centers on the given point at a fixed zoom of 15, keeping the current bearing and tilt.
	 */
	public void animateCameraTo(double lat,double lng){
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.0f);
		mMap.animateCamera(cameraUpdate);
	}

	/**
	 * Fills the shared info window from the first vehicle whose registration equals the marker
	 * title. If no vehicle matches, the view keeps the previous marker's text.
	 */
	private void render(Marker marker, View view) {

		String markerID = marker.getId();
		System.out.println("Marker ID=" + markerID);
		markerID = markerID.replace("m", "");

		for (int i = 0; i < vehicleList.size(); i++) {

			VehicleListBean vehicle = vehicleList.get(i);
			if (vehicle.getVehicleRegistration().equals(marker.getTitle())) {
				TextView tv_vehiclenum = (TextView) view.findViewById(R.id.tv_vehiclenum);
				// The font is loaded from assets every time a window is rendered.
				Typeface Font1 = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.otf");
				tv_vehiclenum.setTypeface(Font1);
				SpannableString titleText = new SpannableString(vehicle.getVehicleRegistration());
				tv_vehiclenum.setText(titleText);


				TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
				Typeface Font2 = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.otf");
				tv_speed.setTypeface(Font2);
				// Shows the speed string as stored, unit included, after the fixed prefix.
				SpannableString titleText1 = new SpannableString("Travelling at " + vehicle.getspeed());
				tv_speed.setText(titleText1);


				TextView tv_lastseen = (TextView) view.findViewById(R.id.tv_lastseen);
				try {
					String originalString = vehicle.getLastUpdated();
					// Expects last-updated text in day-month-year hour:minute form. Text that does
					// not parse leaves this field showing the previous marker's value.
					Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
					// Converts to 12-hour time with an AM/PM marker, so 14:30 shows as 02:30 PM.
					String tripTime = new SimpleDateFormat("hh:mm a").format(date);
					SpannableString titleText2 = new SpannableString(tripTime);

					tv_lastseen.setText("Last seen : " + titleText2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
				try {
					String originalString = vehicle.getLastUpdated();
					Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
					String tripTime = new SimpleDateFormat("dd").format(date);
					SpannableString titleText3 = new SpannableString(tripTime);

					tv_day.setText(titleText3);
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
				try {
					String originalString = vehicle.getLastUpdated();
					Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
					// MMM gives the short month name in the device's default locale.
					String tripTime = new SimpleDateFormat("MMM").format(date);
					SpannableString titleText4 = new SpannableString(tripTime);

					tv_month.setText(titleText4);
				} catch (Exception e) {
					e.printStackTrace();
				}


				// Only the first matching registration is used.
				break;
			}

		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages from the geocoding
	 * threads are handled on the main thread.
	 */
	private Handler uiCallback = new Handler(){
		public void handleMessage(Message msg) {
			VehicleMap.this.runOnUiThread(new Runnable() {
				public void run() {
					// Dismisses whichever HUD mProgressHUD refers to now, which is the one the
					// most recent lookup or fetch created.
					mProgressHUD.dismiss();
				}
			});


			VehicleMap.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// An empty or null address only shows a toast, and no details dialog
						// opens.
						if (markerAddress == null || markerAddress.equals("")) {
							Toast.makeText(getApplicationContext(), "Address not found", Toast.LENGTH_LONG).show();
						} else {

							// Reassigns the shared dialog field, so the details dialog becomes the
							// one its dismiss button closes.
							dialog = new Dialog(VehicleMap.this, R.style.vehicledetaolsdialogue);
							dialog.setContentView(R.layout.vehicledetails_popup);
							dialog.setCancelable(true);

							TextView tv_regno = (TextView) dialog.findViewById(R.id.tv_regno);
							TextView tv_vehicletype = (TextView) dialog.findViewById(R.id.tv_vehicletype);
							TextView tv_speed = (TextView) dialog.findViewById(R.id.tv_speed);
							TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
							TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
							TextView tv_ac = (TextView) dialog.findViewById(R.id.tv_ac);
							TextView tv_location = (TextView) dialog.findViewById(R.id.tv_location);
							Button btn_dialogue_dismiss = (Button) dialog.findViewById(R.id.btn_dialogue_dismiss);
							btn_dialogue_dismiss.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Reads the dialog field at click time, which still holds this
									// details dialog unless the search popup was opened since.
									dialog.dismiss();
								}
							});

							// Each view is filled only if the layout has it. The values come from
							// the selected fields that the last successful FindLocation set.
							if (tv_regno != null) {
								tv_regno.setText(": " + selectedVehicleRegNo);
							}
							if (tv_vehicletype != null) {
								tv_vehicletype.setText(": " + selectedVehicleType);
							}
							if (tv_speed != null) {
								tv_speed.setText(": " + selectedVehicleSpeed);
							}
							if (tv_date != null) {
								try {
									String originalString = selectedVehicleDate;
									// Uses the same input pattern as render. It shows day and
									// short month here, and 12-hour time in the next field.
									Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
									String tripMonth = new SimpleDateFormat("dd MMM").format(date);
									tv_date.setText(": " + tripMonth);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (tv_time != null) {
								try {
									String originalString = selectedVehicleDate;
									Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(originalString);
									String tripTime = new SimpleDateFormat("hh:mm a").format(date);
									tv_time.setText(": " + tripTime);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (tv_ac != null) {
								// The value "1" shows as ON and anything else as OFF. The field
								// itself is overwritten with the label, and a null value throws
								// into the catch below.
								if (selectedVehicleAc.equals("1")) {
									selectedVehicleAc = "ON";
								} else {
									selectedVehicleAc = "OFF";
								}

								tv_ac.setText(": " + selectedVehicleAc);
					}
							if (tv_location != null) {
								tv_location.setText(": " + markerAddress);
							}

							// This overrides the earlier setCancelable(true), so back and outside
							// taps do not close the dialog; only the dismiss button does.
							dialog.setCancelable(false);
							dialog.show();

						}
					} catch(Exception e){
						e.printStackTrace();
						// Any failure while building the dialog is reported with the same toast as
						// a missing address.
						Toast.makeText(getApplicationContext(), "Address not found", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	};

	/**
	 * Geocodes, on a background thread, the vehicle whose registration equals the marker title.
	 * The HUD shown here is dismissed only through uiCallback, which a lookup that throws sends
	 * too (Address not found). With no title match, no thread starts at all.
	 */
	public void FindLocation(String markerID, final Marker marker) {
		// Each call creates a new HUD and points mProgressHUD at it; only the HUD it points to
		// when uiCallback runs is dismissed.
		mProgressHUD = ProgressHUD.show(VehicleMap.this, "Please wait...", true, true, this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		// Cleared first so that a failed lookup reads as "Address not found" rather than the
		// previous address.
		markerAddress = "";

		// Look up the vehicle by its registration shown as the marker title
		for (int i = 0; i < vehicleList.size(); i++) {

			final VehicleListBean vehicle = vehicleList.get(i);
			// The marker title is the registration, so the first vehicle with that registration is
			// geocoded.
			if (vehicle.getVehicleRegistration().equals(marker.getTitle())) {
				Thread thrd = new Thread() {
					public void run() {
						try {

							LatLngAddressGeoCode latlngObj = new LatLngAddressGeoCode();
							// The geocoding call runs on this worker thread. A lat or lng that
							// does not parse throws before any selected field is updated.
							markerAddress = latlngObj.geocode_findaddress(Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLong()));

							// These are set only after the address lookup returns, so a failed
							// lookup leaves them as the previous vehicle's values.
							selectedVehicleRegNo = vehicle.getVehicleRegistration();
							selectedVehicleType = vehicle.getVehicleType();
							selectedVehicleSpeed = vehicle.getspeed();

							selectedVehicleDate = vehicle.getLastUpdated();
							selectedVehicleAc = vehicle.getACOnOff();
							// The message is empty; uiCallback reads everything it needs from the
							// fields written above.
							uiCallback.sendEmptyMessage(0);

						} catch (Exception e) {
							e.printStackTrace();
							// Sending the message on failure as well makes uiCallback dismiss the
							// HUD and show the not-found toast.
							uiCallback.sendEmptyMessage(0);
						}
					}
				};
				thrd.start();
				// Only one lookup thread is started per tap, for the first matching vehicle.
				break;
			}
		}


	}

	/**
	 * Same request as getVehiclesList but with REQ_ID REFRESHSELECTEDVEHICLE, whose response
	 * redraws only the selected vehicles.
	 */
	public void refreshSelectedVehicle(){
		mProgressHUD = ProgressHUD.show(VehicleMap.this, "Please wait...", true, true, this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		new Thread(){
			public void run(){
				HttpRequest req = new HttpRequest(VehicleMap.this);
				// This ID makes notifyResponse redraw through setMapbyVehicleID, which keeps the
				// current selection.
				req.REQ_ID = Constants.REFRESHSELECTEDVEHICLE;
				Hashtable<String,String> header = new Hashtable<String,String>();
				header.put("GTRACVEHICLELISTAPI","YOUR_VEHICLE_LIST_API_KEY");
				header.put("Content-Type", "application/x-www-form-urlencoded");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				PrefrenceData obj_PrefrenceData = new PrefrenceData();
				String userID = obj_PrefrenceData.getPrefrenceData(Constants.PREF_UserName,getApplicationContext());

				nameValuePairs.add(new BasicNameValuePair("UserId", userID));//USERID
				String url=Constants.baseURL + "vehiclelist.php";
				req.post(url,nameValuePairs,header);
			}
		}.start();
	}

	/**
	 * For each selected ID in order, adds the registration of every vehicle with that ID. A
	 * repeated ID adds its registration again, and an ID with no match adds nothing.
	 */
	public static void searchVehicleIDSbySelection(){
		dropDownVehicleList.clear();
		for(int i=0; i<VehicleIDs_Selected.size(); i++){
			for(int j=0; j<vehicleList.size(); j++){
				VehicleListBean vehicle = vehicleList.get(j);
				if(vehicle.getVehicleID().equals(VehicleIDs_Selected.get(i))){
					dropDownVehicleList.add(vehicle.getVehicleRegistration());
				}
			}
		}
	}

	/**
	 * Lists every registration in vehicleList in list order, with no selection filter.
	 */
	public static void searchVehicleIDSbyAll(){
		dropDownVehicleList.clear();

		for(int j=0; j<vehicleList.size(); j++){
			VehicleListBean vehicle = vehicleList.get(j);
			dropDownVehicleList.add(vehicle.getVehicleRegistration());
		}
	}

	/**
	 * Animates to every vehicle whose registration exactly equals the search text, case included,
	 * at zoom 6. If several match, the last animation started wins; if none match, the camera
	 * stays.
	 */
	public void reachToMarker() {
		for (int i = 0; i < vehicleList.size(); i++) {
			VehicleListBean vehicle = vehicleList.get(i);
			if(vehicle.getVehicleRegistration().equals(edt_vehiclemap_searchplace.getText().toString())){
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
					Double.parseDouble(vehicle.getLat()), Double.parseDouble(vehicle.getLong())), 6);
			mMap.animateCamera(cameraUpdate);
			}
		}
	}

	/**
	 * Decodes the drawable resource and redraws it through a Matrix into a new bitmap, which is
	 * returned wrapped in a BitmapDrawable.
	 */
	public BitmapDrawable rotateDrawable(String angle, int drawableId) {

		double angle_double = Double.parseDouble("0.0");
		long angle_long = Math.round(angle_double);

		Bitmap bMapRotate = null;
		try {
			Matrix mat = new Matrix();
			// The drawableId must refer to a bitmap resource; if decoding yields null, the next
			// calls throw and bMapRotate stays null.
			Bitmap bMap = BitmapFactory.decodeResource(getResources(), drawableId);
			mat.postRotate(Integer.parseInt(String.valueOf(angle_long)));

			// The filter flag smooths the pixels when the matrix transforms the image.
			bMapRotate = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), mat, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure, the null bitmap is what gets wrapped, and the caller's getBitmap then
		// returns it.
		return new BitmapDrawable(bMapRotate);
	}

	// Search popup
    public void showSearchPopup() {
	    // Reassigns the shared dialog field, so the popup's Cancel and Map buttons close this
	    // dialog only until another dialog is built.
	    dialog = new Dialog(this, R.style.PopupDialog);
		dialog.setContentView(R.layout.searchpopup);
		dialog.setCancelable(true);

	    final EditText edt_vehicleSearch = (EditText) dialog.findViewById(R.id.edt_vehicleSearch);

	    lv_serachvehicle_popup = (ListView) dialog.findViewById(R.id.lv_serachvehicle);
	    // Binds the list to vehicleList as it is now, with checkmarks drawn from the pending
	    // selection.
	    setAdapter();

		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel closes the popup but keeps the pending selection, so rows toggled before
				// Cancel still show as checked next time.
				dialog.cancel();
			}
		});

		Button btn_map = (Button) dialog.findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty pending selection is refused with an alert, and the popup stays open.
				if (VehicleIDs_Selected_PopUp.isEmpty()) {
					AlertDialog alertDialog = new AlertDialog.Builder(VehicleMap.this).create();
					alertDialog.setMessage("Please select atleast one vehicle");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}else {
					markerStatus="selection";
					dialog.cancel();

					// Replaces the real selection with the pending one and redraws from the data
					// already held, without a network call.
					VehicleIDs_Selected.clear();
					VehicleIDs_Selected.addAll(VehicleIDs_Selected_PopUp);

					try {
						setMapbyVehicleID();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}



			}
		});

		final Button btn_vehiclemap_clearedt = (Button) dialog.findViewById(R.id.btn_vehiclemap_clearedt);
		btn_vehiclemap_clearedt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Emptying the text triggers the watcher, which restores the full list.
				edt_vehicleSearch.setText("");
				btn_vehiclemap_clearedt.setVisibility(View.INVISIBLE);

			}

		});


		edt_vehicleSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Lower-cased and trimmed, so the match below ignores case and surrounding spaces.
				String text = edt_vehicleSearch.getText().toString().toLowerCase().trim();
				int textLength = edt_vehicleSearch.getText().length();

				// With no vehicle data loaded, typing leaves the list as it is.
				if (vehicleList != null && vehicleList.size() != 0) {
					if (text.length() != 0) {
						tempVehicleList = new ArrayList<VehicleListBean>();
						for (int i3 = 0; i3 < vehicleList.size(); i3++) {
							// Substring match on the registration: typing "12" keeps every
							// registration that contains 12 anywhere.
							if (vehicleList.get(i3).getVehicleRegistration().toLowerCase().contains(text.toLowerCase())) {
								tempVehicleList.add(vehicleList.get(i3));
							}
						}
						vehicleListAdapter = new VehicleListAdapter(VehicleMap.this, R.layout.custom_vehicle_list_mappopup, tempVehicleList);
						lv_serachvehicle_popup.setAdapter(vehicleListAdapter);

					} else {
						// An empty or all-space query shows the full list again.
						vehicleListAdapter = new VehicleListAdapter(VehicleMap.this, R.layout.custom_vehicle_list_mappopup, vehicleList);
						lv_serachvehicle_popup.setAdapter(vehicleListAdapter);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// Overrides the earlier setCancelable(true), so only the popup's own buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Creates a new adapter over the current vehicleList object. If the popup's ListView was never
	 * created, the error is caught and logged.
	 */
	public void setAdapter(){
		try{
			vehicleListAdapter = new VehicleListAdapter(VehicleMap.this, R.layout.custom_vehicle_list_mappopup, vehicleList);
			lv_serachvehicle_popup.setAdapter(vehicleListAdapter);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Geocodes an arbitrary coordinate and reports through uiCallback. The selected vehicle fields
	 * are not set here, so the dialog shows those of the last FindLocation.
	 */
	public void findLocationByLatLng(final String lat, final String lng) {
		mProgressHUD = ProgressHUD.show(VehicleMap.this, "Please wait...", true, true, this);
		mProgressHUD.setCanceledOnTouchOutside(false);
		markerAddress = "";


		Thread thrd = new Thread() {
			public void run() {
				try {

					LatLngAddressGeoCode latlngObj = new LatLngAddressGeoCode();
					// Both strings must parse as doubles, or the lookup throws before any message
					// is sent.
					markerAddress = latlngObj.geocode_findaddress(Double.parseDouble(lat), Double.parseDouble(lng));

					uiCallback.sendEmptyMessage(0);

				} catch (Exception e) {
					// Unlike FindLocation, a failure here sends no message, so uiCallback does not
					// run and the HUD stays up.
					e.printStackTrace();
				}
			}
		};
		thrd.start();
	}

	/**
	 * Uses REQ_ID GETVEHICLELIST_PopUpList and shows no HUD. notifyResponse still dismisses
	 * whichever HUD mProgressHUD last pointed to.
	 */
	public void getVehiclesListForPopUpList(){
		new Thread(){
			public void run(){
				HttpRequest req = new HttpRequest(VehicleMap.this);
				req.REQ_ID = Constants.GETVEHICLELIST_PopUpList;
				Hashtable<String,String> header = new Hashtable<String,String>();
				header.put("GTRACVEHICLELISTAPI","YOUR_VEHICLE_LIST_API_KEY");
				header.put("Content-Type", "application/x-www-form-urlencoded");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				PrefrenceData obj_PrefrenceData = new PrefrenceData();
				String userID = obj_PrefrenceData.getPrefrenceData(Constants.PREF_UserName,getApplicationContext());

				nameValuePairs.add(new BasicNameValuePair("UserId", userID));//USERID
				String url=Constants.baseURL + "vehiclelist.php";
				req.post(url,nameValuePairs,header);
			}
		}.start();
	}

	/**
	 * Shows each vehicle as a row with its registration, a type-and-speed icon and a checkmark.
	 * Tapping a row adds or removes that vehicle's ID in the pending popup selection.
	 */
	public class VehicleListAdapter extends ArrayAdapter<VehicleListBean> {


		Context context;
		/**
		 * Same list object the adapter was built with, so a clear of vehicleList elsewhere empties
		 * it too.
		 */
		private ArrayList<VehicleListBean> items;


		public VehicleListAdapter(Context context, int textViewResourceId, ArrayList<VehicleListBean> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;

		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// A new row is inflated for every position and convertView is not reused, so no
			// checkmark state carries over from another row.
			View v = inflater.inflate(R.layout.custom_vehicle_list_mappopup, null);


			// Reads from the list passed in, which for a filtered search is tempVehicleList rather
			// than vehicleList.
			final VehicleListBean vehicle = items.get(position);

			if (vehicle != null) {

				TextView tv_vehicleregistration = (TextView) v.findViewById(R.id.tv_vehicleregistration);
				Typeface Font = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Bold.otf");
				tv_vehicleregistration.setTypeface(Font);

				if (tv_vehicleregistration != null) {
					tv_vehicleregistration.setText(vehicle.getVehicleRegistration());
				}

				ImageView img_vehicleimage = (ImageView) v.findViewById(R.id.img_vehicleimage);
				if (img_vehicleimage != null) {

					try {
						//  Set Image
						String veh_speed = vehicle.getspeed().replace(" km/h", "");
						// Same type and speed rules as the map markers, with the list-size images.
						// An empty or unknown type, or a speed that does not parse, leaves the
						// layout's default image.
						if (vehicle.getVehicleType().equals("BIKE")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage.setImageResource(R.drawable.bike_green);
							} else {
								img_vehicleimage.setImageResource(R.drawable.bike_red);
							}
						}

						if (vehicle.getVehicleType().equals("BUS")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage.setImageResource(R.drawable.bus_green);
							} else {
								img_vehicleimage.setImageResource(R.drawable.bus_red);
							}
						}

						if (vehicle.getVehicleType().equals("TAXI")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage.setImageResource(R.drawable.car_green);
							} else {
								img_vehicleimage.setImageResource(R.drawable.car_red);
							}
						}

						if (vehicle.getVehicleType().equals("TRUCK")) {
							if (Integer.parseInt(veh_speed) > 5) {
								img_vehicleimage.setImageResource(R.drawable.truck_green);
							} else {
								img_vehicleimage.setImageResource(R.drawable.truck_red);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				final ImageView cb_listchk = (ImageView) v.findViewById(R.id.cb_listchk);
				if (cb_listchk != null) {

					// Checked rows are shown with a visible checkmark; otherwise the row keeps the
					// visibility set in its layout.
					if(VehicleIDs_Selected_PopUp.contains(vehicle.getVehicleID())){
						cb_listchk.setVisibility(View.VISIBLE);
					}
				}


				RelativeLayout rlv_wholeview = (RelativeLayout) v.findViewById(R.id.rlv_wholeview);
				rlv_wholeview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The checkmark's visibility is the row's state: an invisible mark adds
						// the ID and shows it, and a visible one removes the ID and hides it.
						if(cb_listchk.getVisibility()==View.INVISIBLE) {
							cb_listchk.setVisibility(View.VISIBLE);
							VehicleIDs_Selected_PopUp.add(vehicle.getVehicleID());
						}else if(cb_listchk.getVisibility()==View.VISIBLE){
							cb_listchk.setVisibility(View.INVISIBLE);
							// remove with a String drops only the first equal entry, so an ID
							// listed twice in the pending selection still leaves one behind.
							VehicleIDs_Selected_PopUp.remove(vehicle.getVehicleID());
						}
					}
				});
			}
			return v;
		}

	}
}
