/*
 * Robolectric tests of the Html69815 screen, a WebView over the Html69815 asset pages. They cover
 * its title and start page, the page chosen from the extra or from saved state, link routing, the
 * refresh item, Back, geolocation, the storage quota and downloads. The helpers read what the
 * shadows recorded: the last loaded URL and the next activity started.
 */
package com.LorleRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html69815Test {
	private static final String ARCHIVE = "file:///android_asset/Html69815";

	private static Html69815 open() {
		return Robolectric.buildActivity(Html69815.class).setup().get();
	}

	private static String lastLoaded(Html69815 activity) {
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	private static Intent nextStarted(Html69815 activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees only the next
		// start.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithItsTitleAndTheStartPage() throws Exception {
		Html69815 activity = open();
		assertEquals("HEA", activity.getSupportActionBar().getTitle());
		// The DISPLAY_HOME_AS_UP bit is clear, so no parent screen counted as reachable.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(ARCHIVE + "/index.html", lastLoaded(activity));
		// Opening the asset throws if index.html is missing, so this also proves the start page
		// exists in the assets.
		activity.getAssets().open("Html69815/index.html").close();
	}

	@Test
	public void loadsTheNavigationPageElseRestoresSavedState() {
		Intent intent = new Intent(Intent.ACTION_MAIN)
				.putExtra("com.LorleRia.HEA.NAVIGATION_PAGE", "/page2.html");
		Html69815 activity = Robolectric.buildActivity(Html69815.class, intent).setup().get();
		assertEquals(ARCHIVE + "/page2.html", lastLoaded(activity));

		ActivityController<Html69815> controller = Robolectric.buildActivity(Html69815.class).setup();
		// The pushed entry gives the WebView a history to save; recreate() saves and restores it,
		// so the new screen shows page2 and not the start page.
		shadowOf(controller.get().webView).pushEntryToHistory(ARCHIVE + "/page2.html");
		controller.recreate();
		assertEquals(ARCHIVE + "/page2.html", lastLoaded(controller.get()));
	}

	@Test
	public void routesLinksByScheme() {
		Html69815 activity = open();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();

		// tel: starts a dial intent and mailto: starts an activity with the mailto URI; both calls
		// return true because the screen handled them itself.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
		assertEquals(Intent.ACTION_DIAL, nextStarted(activity).getAction());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:a@b.c"));
		assertEquals(Uri.parse("mailto:a@b.c"), nextStarted(activity).getData());

		// Archive pages and web pages load in this same WebView; only the loaded URL is checked
		// here.
		client.shouldOverrideUrlLoading(activity.webView, ARCHIVE + "/page2.html");
		assertEquals(ARCHIVE + "/page2.html", lastLoaded(activity));
		client.shouldOverrideUrlLoading(activity.webView, "https://example.org/");
		assertEquals("https://example.org/", lastLoaded(activity));
		activity.webView.loadUrl("about:blank");
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "about:blank"));
		assertEquals("https://example.org/", lastLoaded(activity));
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/webkit/"));

		// With no app to take them, tel: shows a toast and vnd.youtube: loads in the WebView.
		shadowOf(activity.getApplication()).checkActivities(true);
		// Since checkActivities(true), a start that no activity matches throws, yet the client
		// still returns true for both links.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:123"));
		assertEquals(activity.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "vnd.youtube:abc"));
		assertEquals("vnd.youtube:abc", lastLoaded(activity));
	}

	@Test
	public void refreshFollowsLoadingAndReloads() {
		Html69815 activity = open();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// Starting a page puts a ProgressBar in the refresh item, and the ProgressBar survives a
		// menu rebuild after the looper idles, so the loading state is kept outside the menu.
		client.onPageStarted(activity.webView, ARCHIVE + "/index.html", null);
		assertTrue(activity.refreshItem.getActionView() instanceof ProgressBar);

		activity.invalidateOptionsMenu();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.refreshItem.getActionView() instanceof ProgressBar);

		// Finishing the page clears the ProgressBar; selecting the item then reloads the WebView
		// once and reports the event handled.
		client.onPageFinished(activity.webView, ARCHIVE + "/index.html");
		assertNull(activity.refreshItem.getActionView());

		assertTrue(activity.onOptionsItemSelected(activity.refreshItem));
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
	}

	private static void pressBack(Html69815 activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backWalksTheHistoryFirst() {
		Html69815 activity = open();
		// With two entries the first Back goes back in the WebView; the second Back finds no
		// history and finishes the screen.
		shadowOf(activity.webView).pushEntryToHistory(ARCHIVE + "/index.html");
		shadowOf(activity.webView).pushEntryToHistory(ARCHIVE + "/page2.html");
		pressBack(activity);
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deniesGeolocation() {
		Html69815 activity = open();
		// One-slot arrays let the anonymous callbacks hand their answers back to the test.
		final Boolean[] allowed = new Boolean[1];
		shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(
				"https://example.org", new GeolocationPermissions.Callback() {
					public void invoke(String origin, boolean allow, boolean retain) {
						allowed[0] = allow;
					}
				});
		// The chrome client answers at once, with allow set to false.
		assertFalse(allowed[0]);
		// No prompt is pending, so the result goes on to the base class.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
	}

	@Test
	public void raisesTheDatabaseQuota() {
		Html69815 activity = open();
		final long[] quota = new long[1];
		// Called with a quota of 0 and an estimated size of 5000, the chrome client grants 10000.
		shadowOf(activity.webView).getWebChromeClient().onExceededDatabaseQuota(
				"https://example.org", "db", 0, 5000, 0, new WebStorage.QuotaUpdater() {
					public void updateQuota(long newQuota) {
						quota[0] = newQuota;
					}
				});
		assertEquals(10000, quota[0]);
	}

	@Test
	public void sendsADownloadToAViewerElseToLinkHandler() throws Exception {
		Html69815 activity = open();
		String url = "https://example.org/a.pdf";
		// A download with a MIME type starts a viewer intent that carries that type.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		assertEquals("application/pdf", nextStarted(activity).getType());

		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Browser");
		// The browser's filter lists no MIME types, so it cannot match the typed viewer intent,
		// and the download then opens as a plain https link with no type.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
		Intent opened = nextStarted(activity);
		assertEquals(Uri.parse(url), opened.getData());
		assertNull(opened.getType());
	}
}
