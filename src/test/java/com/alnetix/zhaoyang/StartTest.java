package com.alnetix.zhaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alnetix.zhaoyang.activity.GuideActivity;
import com.alnetix.zhaoyang.activity.LoadActivity;
import com.alnetix.zhaoyang.activity.MainZYActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as a user starts it: App, then the splash, then the guide once and the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheGuideAndLaterRunsTheMainScreen() {
		TestSupport.server();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		Intent load = new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class);

		// Robolectric starts each test with empty preferences, so this is a first run and the
		// splash leads to the guide.
		TestSupport.open(load);
		assertEquals(GuideActivity.class, TestSupport.follow().getClass());

		// The same intent again: after the first run the splash leads to the main screen.
		TestSupport.open(load);
		assertEquals(MainZYActivity.class, TestSupport.follow().getClass());
	}
}
