/*
 * Follows the hand-off from AppActivity.OpenUrlByBrowserView to MyBrowserView. The static call
 * returns 0 and starts an explicit intent for MyBrowserView. That same intent, replayed into a new
 * MyBrowserView, must make its WebView load the URL with a WebViewClient installed.
 */
package com.brinovan.doudizhu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBrowserViewTest {

	@Test
	public void openUrlShowsPageInBrowserView() {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals(0, AppActivity.OpenUrlByBrowserView("http://127.0.0.1:8080/notice.html", 3));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MyBrowserView.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the test builds MyBrowserView itself
		// from the captured intent.
		MyBrowserView browser = Robolectric.buildActivity(MyBrowserView.class, intent).setup().get();
		WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:8080/notice.html", shadowOf(page).getLastLoadedUrl());
		// A non-null client means links stay inside this WebView.
		assertNotNull(shadowOf(page).getWebViewClient());
	}
}
