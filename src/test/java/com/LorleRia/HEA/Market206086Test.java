/*
 * Robolectric tests of where Market206086.runIntent and the market: links on a page send the user
 * for each store build. LinkHandler's statics are set per case and reset to Google Play
 * afterwards. opened() reads the data URI of the next started activity, or null when nothing
 * started.
 */
package com.LorleRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Market206086Test {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void googlePlayBuild() {
		LinkHandler.store = "google";
		LinkHandler.otherStoreLink = null;
	}

	private String opened() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/** Lets only the browser open links: the store apps are missing. */
	private void browserOnly() {
		// With activity checks on, a start that no app matches throws; the browser takes only http
		// and https, so market: and amzn: links find no app.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	@Test
	public void googlePlayBuildOpensTheMarketLink() {
		new Market206086().runIntent(app);
		// With nothing blocked, the market: details link opens unchanged.
		assertEquals("market://details?id=com.LorleRia.HEA", opened());
	}

	@Test
	public void googlePlayBuildFallsBackToTheWebStore() throws Exception {
		browserOnly();
		new Market206086().runIntent(app);
		// The market: link finds no app, so the Play Store web page with the same id opens
		// instead.
		assertEquals("http://play.google.com/store/apps/details?id=com.LorleRia.HEA", opened());
	}

	@Test
	public void amazonBuildOpensTheAppElseTheWebLink() throws Exception {
		LinkHandler.store = "amazon";
		// The amzn: link opens first; once only the browser is left, the Amazon web link with the
		// same id opens instead.
		new Market206086().runIntent(app);
		assertEquals("amzn://apps/com.LorleRia.HEA", opened());
		browserOnly();
		new Market206086().runIntent(app);
		assertEquals("http://www.amazon.com/gp/mas/dl/com.LorleRia.HEA", opened());
	}

	@Test
	public void appIdComesOnlyFromADetailsSublink() {
		// Only a sublink starting with details? yields an id; a details link without an id, or a
		// developer link, gives the empty string.
		assertEquals("com.example", LinkHandler.getAppId("details?id=com.example&hl=en"));
		assertEquals("", LinkHandler.getAppId("details?hl=en"));
		assertEquals("", LinkHandler.getAppId("developer?id=Someone"));
	}

	@Test
	public void otherStoreBuildOpensItsLinkAndNothingWithout() {
		LinkHandler.store = "other";
		// With otherStoreLink null there is no link and nothing starts; once it is set, the app id
		// is appended to it.
		new Market206086().runIntent(app);
		assertNull(opened());
		LinkHandler.otherStoreLink = "https://store.example/app/";
		new Market206086().runIntent(app);
		assertEquals("https://store.example/app/com.LorleRia.HEA", opened());
	}

	@Test
	public void pageMarketLinksGoToTheStoreOfTheBuild() {
		Html69815 activity = Robolectric.buildActivity(Html69815.class).setup().get();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		LinkHandler.store = "amazon";
		// The store is switched after setup and the page's link still goes to Amazon, since
		// LinkHandler reads the static on each call.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=com.example"));
		assertEquals("amzn://apps/com.example", opened());
		// With no app id LinkHandler declines, and the page's link goes on to the market app.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://search?q=x"));
		assertEquals("market://search?q=x", opened());
	}
}
