/*
 * UI tests, run through the whole app flow, of the vehicle details dialog, reverse-geocoded
 * addresses and the emailed CSV status report. Each test signs in to the five-vehicle list first.
 * Expected values come from the stub backend's vehicles.
 */
package com.quarafen.gtrack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppFlow {

	/**
	 * This is the formatted address the geocoder returns for the position of row 0's vehicle.
	 */
	static final String MG_ROAD = "MG Road, Bengaluru, Karnataka 560001, India";

	/** The details dialog once it shows, with the fields of the vehicle and its address. */
	static void assertDetails(String... fields) {
		// The settle condition requires the latest dialog to contain tv_location, so the check
		// only passes once the details dialog, not some earlier dialog, is on screen.
		Device.settle(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_location) != null);
		Dialog details = ShadowDialog.getLatestDialog();
		// The ids follow the same order as fields. Each value shows with a ": " prefix, for
		// example ": BUS".
		int[] ids = { R.id.tv_regno, R.id.tv_vehicletype, R.id.tv_speed, R.id.tv_date, R.id.tv_time,
				R.id.tv_ac, R.id.tv_location };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(": " + fields[i], VehicleListTest.text(details.getWindow().getDecorView(), ids[i]));
		}
		// Dismissing at the end leaves no open dialog behind for a later assertDetails call.
		details.findViewById(R.id.btn_dialogue_dismiss).performClick();
		assertFalse(details.isShowing());
	}

	@Test
	public void rowPictureShowsDetailsWithAddress() {
		VehicleList list = vehicleList();
		// Tapping the picture area, rather than the row itself, opens details instead of ticking
		// the row.
		row(list, 0).findViewById(R.id.relative_userpic).performClick();
		assertDetails("KA01AB1234", "BUS", "45 km/h", "16 Dec", "02:30 PM", "ON", MG_ROAD);
	}

	@Test
	public void pointWithNoPlaceNearGivesAddressNotFound() {
		VehicleList list = vehicleList();
		// Row 4's position gets no geocode result, so a toast appears in place of a details
		// dialog.
		row(list, 4).findViewById(R.id.relative_userpic).performClick();
		Device.settle(() -> "Address not found".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emailReportWritesCsvAndSendsIt() throws Exception {
		VehicleList list = vehicleList();
		VehicleListTest.option(list, R.id.rlv_email);
		Device.settle(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Only one activity is started: the chooser wrapping the send intent.
		assertNull(shadowOf(list).getNextStartedActivity());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Vehicle Status Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/html", send.getType());
		File csv = new File(Environment.getExternalStorageDirectory(), "G-Track/VehicleStatusReport.csv");
		assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
				.contains("Vehicle Reg No: KA02CD5678\nSpeed: 0 km/h\nDate: 16-12-26\nTime: 09:05 AM\nLocation: Hebbal"));
		String report = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
		// The header line ends with a space before its newline, every value is quoted, and rows
		// follow list order.
		assertTrue(report, report.startsWith("\"Vehicle Reg No.\",\"Speed\",\"Date\",\"Time\",\"Location\" \n"
				+ "\"KA01AB1234\",\"45 km/h\",\"16-12-26\",\"02:30 PM\",\"" + MG_ROAD + "\"\n"));
		// Row 4 has no address, so its Location cell is an empty quoted string.
		assertTrue(report, report.endsWith("\"KA05JK7890\",\"20 km/h\",\"14-12-26\",\"07:00 AM\",\"\"\n"));
		// There are six lines: the header plus one for each of the five vehicles.
		assertEquals(6, report.split("\n").length);
	}

	@Test
	public void emailReportIsSentWhenItsFileCannotBeWritten() throws Exception {
		VehicleList list = vehicleList();
		// A file where the report's folder goes.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "G-Track").createNewFile());
		VehicleListTest.option(list, R.id.rlv_email);
		Device.settle(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertTrue(ShadowToast.showedToast("Unable to save report"));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
	}
}
