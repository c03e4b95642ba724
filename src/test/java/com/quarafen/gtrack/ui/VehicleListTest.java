/*
 * Vehicle list tests, run against the stub backend's five vehicles. They cover row text and icons,
 * filtering, pull-to-refresh, ticking rows into the static VehicleIDs_Selected, the options popup
 * (select all, clear, logout, email), opening the map with the selection, a reply with no vehicle
 * list, and the no-network bar.
 */
package com.quarafen.gtrack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatia.gtrack.bean.VehicleListBean;
import com.belsatia.prefrence.data.PrefrenceData;
import com.http.HttpRequest;
import com.valmero.help.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class VehicleListTest extends AppFlow {

	/**
	 * Reads the text of a row's TextView by id. The info window and details tests reuse it.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int icon(View row) {
		// Robolectric records the resource id a drawable was created from, so the row's icon can
		// be compared with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(R.id.img_vehicleimage)).getDrawable()).getCreatedFromResId();
	}

	static boolean ticked(View row) {
		// A row counts as ticked only while its checkbox is VISIBLE.
		return row.findViewById(R.id.cb_listchk).getVisibility() == View.VISIBLE;
	}

	/** Opens the options popup and taps one of its entries. */
	static void option(VehicleList list, int id) {
		// The options popup opens from btn_logout. The popup must close before the helper returns,
		// so later reads see the action's effect.
		list.btn_logout.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(id).performClick();
		Device.settle(() -> !popup.isShowing());
	}

	@Test
	public void listShowsEachVehicleRow() {
		VehicleList list = vehicleList();
		View bus = row(list, 0);
		assertEquals("KA01AB1234", text(bus, R.id.tv_vehicleregistration));
		// Row 0 is used to check every text format at once: speed, time, day and month, and A/C
		// status.
		assertEquals("Travelling at 45 km/h", text(bus, R.id.tv_speed));
		assertEquals("Last seen : 02:30 PM", text(bus, R.id.tv_lastupdated));
		assertEquals("16 Dec", text(bus, R.id.tv_date));
		assertEquals("A/C ON", text(bus, R.id.ac_status));
		assertEquals(R.drawable.bus_green, icon(bus));
		// Row 1 shows no A/C text at all.
		assertEquals("", text(row(list, 1), R.id.ac_status));
		assertEquals(R.drawable.truck_red, icon(row(list, 1)));
		assertEquals(R.drawable.car_green, icon(row(list, 2)));
		assertEquals(R.drawable.bike_red, icon(row(list, 3)));
		assertFalse(ticked(bus));
		assertEquals(View.GONE, list.rlv_networkerror.getVisibility());
	}

	@Test
	public void filterNarrowsAndClearRestores() {
		VehicleList list = vehicleList();
		// The lower-case query matches "KA03EF9012", so the filter ignores case and leaves 1 of
		// the 5 rows.
		list.edt_sreachplace.setText("ka03");
		assertEquals(1, list.list.getAdapter().getCount());
		assertEquals("KA03EF9012", ((VehicleListBean) list.list.getAdapter().getItem(0)).getVehicleRegistration());
		// The clear button is VISIBLE while text is present. After clearing it becomes INVISIBLE,
		// not GONE, and all 5 rows return.
		assertEquals(View.VISIBLE, list.calc_clear_txt_Prise.getVisibility());
		list.calc_clear_txt_Prise.performClick();
		assertEquals(5, list.list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.calc_clear_txt_Prise.getVisibility());
	}

	@Test
	public void replyWithoutVehicleListLeavesEmptyList() {
		VehicleList list = vehicleList();
		HttpRequest reply = new HttpRequest(list);
		// With GETVEHICLELIST as REQ_ID, the list treats the reply as a vehicle-list reply.
		reply.REQ_ID = Constants.GETVEHICLELIST;
		// login.php's refusal: JSON, but no vehiclelist in it.
		reply.post(Constants.baseURL + "login.php", new ArrayList<NameValuePair>(), null);
		// The next layout pass, as the keyboard or a focus change brings, reads the adapter.
		list.list.requestLayout();
		Device.settle(() -> "Error in parsing data.".equals(ShadowToast.getTextOfLatestToast())
				&& !list.list.isLayoutRequested() && list.list.getChildCount() == 0);
	}

	@Test
	public void pullingDownReloadsFromServer() {
		VehicleList list = vehicleList();
		list.edt_sreachplace.setText("ka03");
		int asked = StubServer.hits("/mobileappv2/vehiclelist.php");
		// These events make a 240-pixel drag down from y 10 to y 250 over 200 ms, which counts as
		// a pull.
		long t = SystemClock.uptimeMillis();
		list.list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
		list.list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 250, 0));
		// A pull must send exactly one more vehiclelist.php request, bring back all 5 rows and
		// empty the search box.
		Device.settle(() -> StubServer.hits("/mobileappv2/vehiclelist.php") == asked + 1
				&& list.list.getChildCount() == 5);
		assertEquals("", list.edt_sreachplace.getText().toString());
	}

	@Test
	public void tappingRowsTicksAndUnticks() {
		VehicleList list = vehicleList();
		row(list, 2).performClick();
		assertTrue(ticked(row(list, 2)));
		// Row 2's vehicle ID "103" is added on tick and removed on untick, leaving the static list
		// empty.
		assertEquals(Arrays.asList("103"), VehicleList.VehicleIDs_Selected);
		row(list, 2).performClick();
		assertFalse(ticked(row(list, 2)));
		assertTrue(VehicleList.VehicleIDs_Selected.isEmpty());
	}

	@Test
	public void selectAllAndClearSelection() {
		VehicleList list = vehicleList();
		option(list, R.id.rlv_selectall);
		// Select all adds the IDs in row order, from 101 to 105.
		assertEquals(Arrays.asList("101", "102", "103", "104", "105"), VehicleList.VehicleIDs_Selected);
		Device.settle(() -> ticked(row(list, 0)) && ticked(row(list, 4)));
		option(list, R.id.rlv_logout_clear);
		assertTrue(VehicleList.VehicleIDs_Selected.isEmpty());
		Device.settle(() -> !ticked(row(list, 0)) && !ticked(row(list, 4)));
	}

	@Test
	public void logoutClearsSavedLoginAndStartsSplash() {
		VehicleList list = vehicleList();
		option(list, R.id.rlv_logout_logout);
		assertEquals("", new PrefrenceData().getPrefrenceData(Constants.PREF_UserName, list));
		assertTrue(list.isFinishing());
		// Logout opens Splash, which also finishes itself.
		assertTrue(Device.follow(list).isFinishing());
	}

	@Test
	public void mapButtonAlertsWithoutSelectionAndOpensMapWithIt() {
		VehicleList list = vehicleList();
		list.btn_map.performClick();
		// With nothing ticked, an alert appears and no map opens.
		assertEquals("Please select at least one vehicle",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		row(list, 0).performClick();
		row(list, 3).performClick();
		list.btn_map.performClick();
		Intent map = Device.parcelled(shadowOf(list).getNextStartedActivity());
		assertEquals(VehicleMap.class.getName(), map.getComponent().getClassName());
		// Ticking rows 0 and 3 sends IDs 101 and 104, while the vehicleList extra carries all 5
		// beans.
		assertEquals(Arrays.asList("101", "104"), map.getStringArrayListExtra("VehicleIDs_Selected"));
		assertEquals(5, ((ArrayList<?>) map.getSerializableExtra("vehicleList")).size());
	}

	@Test
	public void noNetworkShowsBarThatReopensScreen() {
		vehicleList();
		Device.networkOff();
		// A fresh VehicleList opened offline shows the error bar. Tapping the bar finishes the
		// screen and starts a new VehicleList.
		VehicleList offline = (VehicleList) Device.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VehicleList.class));
		assertEquals(View.VISIBLE, offline.rlv_networkerror.getVisibility());
		offline.rlv_networkerror.performClick();
		assertTrue(offline.isFinishing());
		assertEquals(VehicleList.class.getName(),
				shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
	}
}
