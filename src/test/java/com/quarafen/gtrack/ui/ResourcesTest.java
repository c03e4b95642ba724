/*
 * Inflates every layout in R.layout, found by reflection over its static int fields, into a
 * throwaway FrameLayout without attaching it. A null result fails with the layout's field name.
 */
package com.quarafen.gtrack.ui;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		for (Field layout : R.layout.class.getFields()) {
			assertNotNull(layout.getName(), activity.getLayoutInflater()
					.inflate(layout.getInt(null), new FrameLayout(activity), false));
		}
	}
}
