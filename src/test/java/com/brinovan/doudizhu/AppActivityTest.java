package com.brinovan.doudizhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.PowerManager;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startShowsGlViewMakesFoldersAndHoldsWakeLock() {
		File card = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(card, 100000, 100000, 100000);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.glSurfaceView, content.getChildAt(0));
		assertTrue(new File(card, "texas_pokerjoin/avatar").isDirectory());
		assertTrue(new File(card, "updategame").isDirectory());
		assertTrue(activity.wakeLock.isHeld());
		controller.pause();
		assertFalse(activity.wakeLock.isHeld());
		assertEquals("10000", AppActivity.channel());
		assertEquals("official", AppActivity.channelname());
		assertEquals("1", AppActivity.mallversion());
	}
}
