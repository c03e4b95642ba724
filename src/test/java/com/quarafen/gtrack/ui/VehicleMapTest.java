/*
 * Map screen tests. Each opens the map from a vehicle list with chosen rows ticked, then checks
 * markers (titles, positions, ids, icon size) and how the camera is fitted. They also cover View
 * All and Hide All, sync reloads, the info window and its tap, the search popup's pending ticks,
 * starting without a selection, and the result returned on Back.
 */
package com.quarafen.gtrack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import device.Device;

@RunWith(RobolectricTestRunner.class)
public class VehicleMapTest extends AppFlow {

	/**
	 * The test keeps the list that opened the map, so backReturnsResultAndListClearsSearch can
	 * pass the map's result back to it.
	 */
	VehicleList list;

	/** Ticks the rows in the list and opens the map with them. */
	VehicleMap openMap(int... rows) {
		// Every call starts a new sign-in, so a test can open the map twice, each time with its
		// own selection.
		list = vehicleList();
		for (int row : rows) {
			row(list, row).performClick();
		}
		list.btn_map.performClick();
		VehicleMap map = (VehicleMap) Device.follow(list);
		// One marker is expected per ticked row.
		Device.settle(() -> markers(map).size() == rows.length);
		return map;
	}

	static GoogleMap googleMap(VehicleMap map) {
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	static List<Marker> markers(VehicleMap map) {
		return googleMap(map).getMarkers();
	}

	static void assertMarkers(VehicleMap map, String... titles) {
		Device.settle(() -> markers(map).size() == titles.length);
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], markers(map).get(i).getTitle());
		}
	}

	@Test
	public void mapMarksSelectedVehiclesAndFitsCamera() {
		VehicleMap map = openMap(0, 2);
		assertMarkers(map, "KA01AB1234", "KA03EF9012");
		Marker bus = markers(map).get(0);
		// Marker ids run in order of addition, m0 then m1.
		assertEquals("m0", bus.getId());
		assertEquals("m1", markers(map).get(1).getId());
		assertEquals(12.9716, bus.getPosition().latitude, 1e-9);
		assertEquals(77.5946, bus.getPosition().longitude, 1e-9);
		assertTrue(bus.getIcon().getBitmap().getHeight() > 36);
		CameraPosition camera = googleMap(map).getCameraPosition();
		// With two vehicles the camera centres on the midpoint of their positions: (12.9716 +
		// 12.9279) / 2 = 12.94975 and (77.5946 + 77.6271) / 2 = 77.61085. The zoom falls strictly
		// between 6 and 15.
		assertEquals((12.9716 + 12.9279) / 2, camera.target.latitude, 1e-9);
		assertEquals((77.5946 + 77.6271) / 2, camera.target.longitude, 1e-9);
		assertTrue(camera.zoom > 6 && camera.zoom < 15);

		// With one vehicle the camera centres on it at a fixed zoom of exactly 15.
		VehicleMap one = openMap(3);
		assertMarkers(one, "KA04GH3456");
		camera = googleMap(one).getCameraPosition();
		assertEquals(12.2958, camera.target.latitude, 1e-9);
		assertEquals(15, camera.zoom, 0);
	}

	@Test
	public void viewAllMarksEveryVehicleAndHideAllClears() {
		VehicleMap map = openMap(1);
		// The same button toggles between all five markers with the label "Hide All" and no
		// markers with the label "View All".
		map.btn_viewall.performClick();
		assertMarkers(map, "KA01AB1234", "KA02CD5678", "KA03EF9012", "KA04GH3456", "KA05JK7890");
		assertEquals("Hide All", map.btn_viewall.getText().toString());
		map.btn_viewall.performClick();
		assertMarkers(map);
		assertEquals("View All", map.btn_viewall.getText().toString());
	}

	@Test
	public void syncReloadsSelectionOrAll() {
		VehicleMap map = openMap(1);
		int asked = StubServer.hits("/mobileappv2/vehiclelist.php");
		map.btn_sync.performClick();
		// The first marker's id changing to m1 shows sync rebuilt the marker, rather than leaving
		// the old m0 in place.
		Device.settle(() -> StubServer.hits("/mobileappv2/vehiclelist.php") == asked + 1
				&& "m1".equals(markers(map).get(0).getId()));
		assertMarkers(map, "KA02CD5678");
		map.btn_viewall.performClick();
		assertMarkers(map, "KA01AB1234", "KA02CD5678", "KA03EF9012", "KA04GH3456", "KA05JK7890");
		map.btn_viewall.performClick();
		assertMarkers(map);
		map.btn_sync.performClick();
		// Sync after Hide All shows all five vehicles.
		assertMarkers(map, "KA01AB1234", "KA02CD5678", "KA03EF9012", "KA04GH3456", "KA05JK7890");
		// The two syncs plus the View All and Hide All pair made three vehicle-list requests in
		// all.
		assertEquals(asked + 3, StubServer.hits("/mobileappv2/vehiclelist.php"));
	}

	@Test
	public void infoWindowShowsVehicle() {
		VehicleMap map = openMap(0, 2);
		// The info window splits the date: day "15" and month "Dec" go into separate views.
		View window = googleMap(map).tapMarker(markers(map).get(1));
		assertEquals("KA03EF9012", VehicleListTest.text(window, R.id.tv_vehiclenum));
		assertEquals("Travelling at 62 km/h", VehicleListTest.text(window, R.id.tv_speed));
		assertEquals("Last seen : 10:10 PM", VehicleListTest.text(window, R.id.tv_lastseen));
		assertEquals("15", VehicleListTest.text(window, R.id.tv_day));
		assertEquals("Dec", VehicleListTest.text(window, R.id.tv_month));
	}

	@Test
	public void infoWindowTapShowsDetailsOrAddressNotFound() {
		VehicleMap map = openMap(0, 4);
		// Marker 0 opens the details dialog. Marker 1 (row 4) has no address and only shows a
		// toast.
		googleMap(map).tapInfoWindow(markers(map).get(0));
		AddressTest.assertDetails("KA01AB1234", "BUS", "45 km/h", "16 Dec", "02:30 PM", "ON", AddressTest.MG_ROAD);
		googleMap(map).tapInfoWindow(markers(map).get(1));
		Device.settle(() -> "Address not found".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * The popup opens from a tap on the search box and lists all 5 vehicles.
	 */
	static Dialog searchPopup(VehicleMap map) {
		map.edt_vehiclemap_searchplace.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		Device.settle(() -> ((ListView) popup.findViewById(R.id.lv_serachvehicle)).getChildCount() == 5);
		return popup;
	}

	static View popupRow(Dialog popup, int row) {
		return ((ListView) popup.findViewById(R.id.lv_serachvehicle)).getChildAt(row);
	}

	@Test
	public void searchPopupAppliesTickedVehicles() {
		VehicleMap map = openMap(0);
		Dialog popup = searchPopup(map);
		((EditText) popup.findViewById(R.id.edt_vehicleSearch)).setText("ka04");
		Device.settle(() -> ((ListView) popup.findViewById(R.id.lv_serachvehicle)).getChildCount() == 1);
		popupRow(popup, 0).performClick();
		assertTrue(VehicleListTest.ticked(popupRow(popup, 0)));
		popup.findViewById(R.id.btn_vehiclemap_clearedt).performClick();
		Device.settle(() -> ((ListView) popup.findViewById(R.id.lv_serachvehicle)).getChildCount() == 5);
		popup.findViewById(R.id.btn_map).performClick();
		assertFalse(popup.isShowing());
		assertMarkers(map, "KA01AB1234", "KA04GH3456");

		Dialog again = searchPopup(map);
		popupRow(again, 1).performClick();
		// Cancel leaves the markers as they were, but the tick on row 1 is still there when the
		// popup reopens.
		again.findViewById(R.id.btn_cancel).performClick();
		assertMarkers(map, "KA01AB1234", "KA04GH3456");
		Dialog pending = searchPopup(map);
		assertTrue(VehicleListTest.ticked(popupRow(pending, 1)));
		// Unticking rows 0, 1 and 3 leaves nothing ticked. Applying then shows an alert, keeps the
		// popup open and leaves the markers unchanged.
		popupRow(pending, 0).performClick();
		popupRow(pending, 1).performClick();
		popupRow(pending, 3).performClick();
		pending.findViewById(R.id.btn_map).performClick();
		assertEquals("Please select atleast one vehicle",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(pending.isShowing());
		assertMarkers(map, "KA01AB1234", "KA04GH3456");
	}

	@Test
	public void mapOpenedWithoutSelectionTakesPopupSelection() {
		vehicleList();
		// The map opens with no selection extras.
		VehicleMap map = (VehicleMap) Device.open(new Intent(RuntimeEnvironment.getApplication(), VehicleMap.class));
		// Past onCreate's delayed setMapbyVehicleID, which clears the map.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		map.btn_viewall.performClick();
		assertMarkers(map, "KA01AB1234", "KA02CD5678", "KA03EF9012", "KA04GH3456", "KA05JK7890");
		Dialog popup = searchPopup(map);
		// Ticking row 2 and applying replaces all five markers with only that vehicle's marker.
		popupRow(popup, 2).performClick();
		popup.findViewById(R.id.btn_map).performClick();
		assertMarkers(map, "KA03EF9012");
	}

	@Test
	public void backReturnsResultAndListClearsSearch() {
		VehicleMap map = openMap(0);
		list.edt_sreachplace.setText("ka");
		// Back finishes the map with RESULT_OK and three extras. Passing that result to the list
		// empties the list's search box.
		map.btn_back.performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("OK", result.getStringExtra("RESULT"));
		assertEquals("OK", result.getStringExtra("Status"));
		assertEquals("true", result.getStringExtra("updatelocation"));
		shadowOf(list).receiveResult(new Intent(list, VehicleMap.class), Activity.RESULT_OK, Device.parcelled(result));
		assertEquals("", list.edt_sreachplace.getText().toString());
	}
}
