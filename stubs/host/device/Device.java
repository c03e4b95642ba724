package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import backend.StubServer;

/**
 * The device's part, with Robolectric standing in for the phone: it points the app's settings at
 * the stub server, opens the screens the app asks for from their intents (parcelled on the way,
 * as on a phone), runs the main thread and takes screenshots.
 */
public final class Device {

	private static boolean rawContent;

	/**
	 * Starts the stub server once and points the app's server settings at it. Names the device's
	 * networks ("WIFI", "MOBILE") as a phone does; Robolectric leaves their names null. As on a
	 * phone, URLConnection.getContent() hands out the raw stream whatever the type (the JVM would
	 * turn images into AWT image sources).
	 */
	public static String boot() throws IOException {
		if (!rawContent) {
			rawContent = true;
			try {
				URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
					public Object getContent(URLConnection connection) throws IOException {
						return connection.getInputStream();
					}
				});
			} catch (Error setByAnotherSandbox) {
				// The factory is the JVM's, set once; another Robolectric sandbox set this same one.
			}
		}
		String base = StubServer.local();
		System.setProperty("gtrack.baseURL", base + "/mobileappv2/");
		System.setProperty("gtrack.geocodeURL", base + "/maps/api/geocode/json");
		for (NetworkInfo network : networks()) {
			ReflectionHelpers.setField(network, "mTypeName",
					ConnectivityManager.getNetworkTypeName(network.getType()));
		}
		return base;
	}

	/** Switches the device's networks off, as airplane mode does. */
	public static void networkOff() {
		for (NetworkInfo network : networks()) {
			Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	private static NetworkInfo[] networks() {
		return ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
	}

	/** Opens the app's launcher activity as the home screen does. */
	public static Activity launch() {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Opens the screen that an activity asked for last. */
	public static Activity follow(Activity from) {
		return open(parcelled(Shadows.shadowOf(from).getNextStartedActivity()));
	}

	/** The intent as the receiving side gets it: written to a Parcel and read back. */
	public static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			copy.setExtrasClassLoader(Device.class.getClassLoader());
			return copy;
		} finally {
			parcel.recycle();
		}
	}

	/** Runs the main thread, 50 ms at a time, until done holds; worker threads post to it. */
	public static void settle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not settle in 10 s");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Writes what the activity's window shows to a PNG file (needs GraphicsMode NATIVE). */
	public static File screenshot(Activity activity, String path) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
