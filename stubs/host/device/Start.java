package device;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the Robolectric device against the stub server, as its launcher icon does,
 * follows Splash to the sign-in screen and saves that screen to target/start-login.png.
 *
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("Backend and geocoder: " + Device.boot());
		Activity splash = Device.launch();
		Activity login = Device.follow(splash);
		Device.settle(() -> login.getWindow().getDecorView().getWidth() > 0);
		System.out.println(login.getClass().getSimpleName() + " screen: "
				+ Device.screenshot(login, "target/start-login.png").getAbsolutePath());
	}
}
