/*
 * Robolectric tests for the shared helpers. HttpRequest is driven against a loopback echo server,
 * and its callback appends to replies. reply() then checks that exactly one callback arrived and
 * returns the request's result. Other tests cover the Utils network and location checks,
 * SDK16.postOnAnimation, and ErrorDialog's title, message and ways of closing.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsatia.customalertdialogue.ErrorDialog;
import com.belsatia.imagezoom.SDK16;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

	/**
	 * This is the base URL of the echo server. It is static, so the server is started once and
	 * shared by every test in the JVM.
	 */
	private static String echo;
	private final List<HttpRequest> replies = new ArrayList<HttpRequest>();
	/**
	 * Each callback hands this listener an HttpRequest, and the listener appends it. reply()
	 * expects the list to hold exactly this request.
	 */
	private final HttpRequest request = new HttpRequest(replies::add);

	/** A loopback server that answers with the request's method, X-Key header and body, or a PNG. */
	static synchronized String echo() throws Exception {
		if (echo == null) {
			// Port 0 makes the OS choose a free port, which is read back into echo below.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// Only /bus.png returns the drawable file. Any other path echoes "METHOD X-Key
				// body". A missing header concatenates as "null", so a form post without headers
				// yields "POST null user=a+b".
				boolean image = exchange.getRequestURI().getPath().equals("/bus.png");
				byte[] reply = image
						? Files.readAllBytes(Paths.get("src/main/res/drawable/bus_green.png"))
						: (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Key") + " "
								+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
								.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/plain");
				// The length is declared before the body is written. close ends the exchange so
				// the client's read can finish.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			});
			server.start();
			echo = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		return echo;
	}

	@Before
	public void boot() throws Exception {
		Device.boot();
	}

	/**
	 * This fails unless the request called back exactly once since the last check. It then clears
	 * the list so the next call starts from zero.
	 */
	String reply() {
		assertEquals(Arrays.asList(request), replies);
		replies.clear();
		return request.getResult();
	}

	@Test
	public void formPostsWithAndWithoutHeadersHandOverReply() throws Exception {
		// The space in "a b" arrives as "+", which shows the body is sent URL-form-encoded.
		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("user", "a b"));
		request.post(echo() + "/login.php", form);
		assertEquals("POST null user=a+b", reply());
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("X-Key", "secret");
		request.post(echo() + "/login.php", form, headers);
		assertEquals("POST secret user=a+b", reply());
		// Nothing is expected to listen on loopback port 1. The failed connection still calls back
		// once, with a result starting "error ".
		request.post("http://127.0.0.1:1/login.php", form, headers);
		assertTrue(reply().startsWith("error "));
	}

	@Test
	public void getMultipartAndImageHandOverReply() throws Exception {
		request.get(echo() + "/list?all=1");
		// The echoed body is empty, so the result is "GET null " plus one trailing line separator.
		assertEquals("GET null " + System.getProperty("line.separator"), reply());
		MultipartEntity parts = new MultipartEntity();
		parts.addPart("note", new StringBody("hello"));
		request.postMutiPartEntity(echo() + "/upload.php", parts);
		String multipart = reply();
		// A multipart body opens with its "--" boundary and carries the part's name and value.
		assertTrue(multipart, multipart.startsWith("POST null --") && multipart.contains("name=\"note\"")
				&& multipart.contains("hello"));
		// The server sends the 48-pixel-wide bus_green.png. The fetch also fires one callback,
		// which reply() consumes, and getImage keeps the decoded image.
		assertEquals(48, request.getImageFromServer(echo() + "/bus.png").getIntrinsicWidth());
		reply();
		assertEquals(48, request.getImage().getIntrinsicWidth());
	}

	@Test
	public void networkAndLocationChecks() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The Robolectric application starts with a connected network.
		assertTrue(Utils.isNetworkAvailable(app));
		Device.networkOff();
		assertFalse(Utils.isNetworkAvailable(app));
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Every provider is switched off first, so the assertion after it proves that enabling
		// only the network provider counts as location being available.
		for (String provider : location.getAllProviders()) {
			shadowOf(location).setProviderEnabled(provider, false);
		}
		assertFalse(Utils.isLocationAvailable(app));
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue(Utils.isLocationAvailable(app));
	}

	@Test
	public void postOnAnimationRunsAtNextFrame() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = new View(activity);
		activity.setContentView(view);
		boolean[] ran = { false };
		// The runnable does not run during the call. It runs only after the main looper advances
		// 20 ms, which is longer than one frame.
		SDK16.postOnAnimation(view, () -> ran[0] = true);
		assertFalse(ran[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		assertTrue(ran[0]);
	}

	@Test
	public void errorDialogShowsAndClosesWithOkOrBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int[] closed = { 0 };
		// OK must close the dialog and run the listener exactly once, so the counter reaches 1.
		ErrorDialog.show(activity, "Cannot reach the server.", "Network Error", () -> closed[0]++);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Network Error", ((TextView) dialog.findViewById(com.belsatia.mylib.R.id.dialog_title)).getText());
		assertEquals("Cannot reach the server.",
				((TextView) dialog.findViewById(com.belsatia.mylib.R.id.dialog_message)).getText().toString());
		dialog.findViewById(com.belsatia.mylib.R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, closed[0]);

		// An empty title hides the title view with GONE. Back also closes the dialog and runs the
		// listener, so the counter reaches 2.
		ErrorDialog.show(activity, "Saved.", "", () -> closed[0]++);
		Dialog untitled = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, untitled.findViewById(com.belsatia.mylib.R.id.dialog_title).getVisibility());
		untitled.onBackPressed();
		assertFalse(untitled.isShowing());
		assertEquals(2, closed[0]);

		// This overload takes no listener, and OK still closes the dialog.
		ErrorDialog.show(activity, "No listener.", "Note");
		Dialog plain = ShadowDialog.getLatestDialog();
		plain.findViewById(com.belsatia.mylib.R.id.ok).performClick();
		assertFalse(plain.isShowing());
	}
}
