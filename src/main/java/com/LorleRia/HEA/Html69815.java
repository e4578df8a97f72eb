/*
 * Shows bundled HTML pages, or a start URL from resources, in a WebView with JavaScript, DOM
 * storage, databases, cookies and zoom turned on, and decides where each clicked link goes.
 * UrlWebViewClient sends a link first to LinkHandler, then sends dial, mail, map, store and video
 * schemes to outside apps, and loads everything else in the WebView itself. The loading flag and
 * refreshItem tie page callbacks to the options menu: a spinner replaces the refresh item while a
 * page loads, even when the menu is built after loading began. Location prompts from ChromeClient
 * are parked in geoCallback and geoOrigin until a dialog or onRequestPermissionsResult answers
 * them.
 */
package com.LorleRia.HEA;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html69815 extends AndromoActivity {
	/**
	 * -1 means not yet resolved; onCreate asks ThemeHelper only while it is still -1.
	 */
	int themeIndex = -1;
	/**
	 * Static, so one checker serves every instance; isParentReachable queries it with "material".
	 */
	private static AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();
	WebView webView;
	/**
	 * Stays null until onCreateOptionsMenu runs, so every use checks for null because page
	 * callbacks can fire before the menu exists.
	 */
	MenuItem refreshItem;
	private int pendingState = -1;

	private final class UrlWebViewClient extends WebViewClient {
		/**
		 * The last URL this client loaded or handed to another app; an about:blank navigation
		 * reloads it instead. It starts empty.
		 */
		String lastUrl = "";
		@Override
		public void onLoadResource(WebView view, String url) {
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Clearing loading keeps a menu built later from showing the spinner; the sync then
			// writes cookies set by the finished page.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.setActionView(refreshItem, null);
			}
			CookieSyncManager.getInstance().sync();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The flag is set before the spinner is shown, so onCreateOptionsMenu can show the
			// spinner again if the menu is built after this point.
			loading = true;
			showRefreshing();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL skips the scheme routing below and falls through to the
			// externalLinks choice.
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				String scheme = null;
				if (uri != null) {
					scheme = uri.getScheme();
				}
				// LinkHandler gets the first chance; the URL counts as consumed only when
				// LinkHandler both claims it and handles it, otherwise scheme routing continues.
				if (LinkHandler.shouldHandle(url) && LinkHandler.handle(Html69815.this, url)) {
					return true;
				}
				if (scheme != null) {
					// tel: opens the dialer rather than calling. If no dialer starts, a toast is
					// shown and true is still returned, so the WebView never tries to load a tel:
					// URL.
					if (scheme.equals("tel")) {
						try {
							Intent it = new Intent(
									Intent.ACTION_DIAL,
									Uri.parse(url));
							startActivity(it);
							lastUrl = url;
							return true;
						} catch (Exception ex) {
							Toast.makeText(
									getApplicationContext(),
									R.string.dialer_not_available,
									Toast.LENGTH_SHORT).show();
							return true;
						}
					} else if (scheme.equals("mailto")
							|| scheme.equals("geo")
							|| scheme.equals("market")) {
						// mailto, geo and market URIs go to any app that handles ACTION_VIEW; if
						// none can start, the WebView loads the URL itself so the click is not
						// lost.
						try {
							Intent it = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(it);
							lastUrl = url;
							return true;
						} catch (Exception ex) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					} else if (scheme.equals("vnd.youtube")) {
						// If youtube app installed
						try {
							Intent it = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(it);
							lastUrl = url;
							return true;
						} catch (Exception ex) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					}
				}
			}
			if (externalLinks) {
				// external links
				try {
					// asset links stay in the WebView
					if (!URLUtil
							.isAssetUrl(url)) {
						// An ActivityNotFoundException from openUrl falls back to loading in the
						// WebView; the outer catch gives other exceptions the same fallback, so
						// this branch always returns true.
						try {
							LinkHandler.openUrl(view.getContext(),
									url);
							lastUrl = url;
							return true;
						} catch (android.content.ActivityNotFoundException ex) {
							view.loadUrl(url);
							lastUrl = url;
							return true;
						}
					} else {
						view.loadUrl(url);
						lastUrl = url;
						return true;
					}
				} catch (Exception ex) {
					view.loadUrl(url);
					lastUrl = url;
					return true;
				}
			} else {
				// With externalLinks false, each URL except the exact webkit asset folder is
				// loaded explicitly and consumed; about:blank reloads lastUrl instead, so the page
				// does not go blank.
				if (!url.equals(
						"file:///android_asset/webkit/")) {
					// Hack: skip about:blank urls
					if (!url.equals("about:blank")) {
						view.loadUrl(url);
						lastUrl = url;
					} else {
						view.loadUrl(lastUrl);
					}
					return true;
				}
			}
			// Reached only when externalLinks is false and the URL is the webkit asset folder;
			// false lets the WebView load it on its own.
			return false;
		}
	}
	private boolean externalLinks = false;
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	private final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the size the page estimates, e.g. an estimate of 5 MB gives a 10 MB
			// quota, so growth is allowed without asking the user.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(
				final String origin,
				final GeolocationPermissions.Callback callback) {
			// geolocationEnabled starts false, and while it stays false every prompt is denied at
			// once.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(
						Html69815.this,
						Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					// Request a permission
					geoCallback = callback;
					// Only one request is held: a second prompt before the answer overwrites the
					// first callback and origin.
					geoOrigin = origin;
					// When a rationale is due, a dialog comes first: OK requests the permission
					// with request code 1, while Cancel or dismissing the dialog denies through
					// the stored callback.
					if (ActivityCompat.shouldShowRequestPermissionRationale(
							Html69815.this,
							Manifest.permission.ACCESS_FINE_LOCATION)) {
						String requestText = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogListener =
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									// Request the location permission
									ActivityCompat.requestPermissions(
											Html69815.this,
											new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
											1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener =
								new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						// Show a dialog
						AlertDialog.Builder builder =
								new AlertDialog.Builder(Html69815.this);
						builder.setMessage(requestText).setPositiveButton(android.R.string.ok, dialogListener)
						.setNegativeButton(android.R.string.cancel, dialogListener)
						.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						// Request the location permission
						ActivityCompat.requestPermissions(
								Html69815.this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								1);
					}
				} else {
					// The permission is already granted, so the origin is allowed; the final false
					// means the WebView does not keep the decision.
					callback.invoke(origin, true, false);
				}
			} else {
				// Deny geolocation
				callback.invoke(origin, false, false);
			}
		}
	}

	// Calls a no-argument WebView method by name, ignoring any failure.
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// A lookup by name at runtime, so onPause and onResume can forward to WebView
				// methods of the same name; a null webView makes this a no-op.
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException unsupported) {
			} catch (IllegalAccessException ex) {
			} catch (InvocationTargetException ex) {
			}
		}
	}

	/**
	 * Puts a ProgressBar in the refresh item's place; onPageFinished removes it by setting the
	 * action view back to null.
	 */
	protected final void showRefreshing() {
		if (refreshItem != null) {
			MenuItemCompat.setActionView(refreshItem, new ProgressBar(this));
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html69815_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Reads the parent activity class names from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so a theme index already set is kept.
		if (themeIndex == -1) {
			themeIndex = ThemeHelper.getThemeIndex(this);
		}

		setToolbarTitle(R.string.Html69815_activity_title);

		// Must run before any CookieSyncManager.getInstance() call in onPause, onResume or the
		// page callbacks.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		UrlWebViewClient webViewClient = new UrlWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name under the app's private data folder.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content and third-party cookie settings exist only from Lollipop on, so older
		// devices skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives built-in zoom, zoom support, overview mode and wide viewport together;
		// the on-screen zoom buttons stay hidden, so zooming works by pinch only.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads open in any app that views the URL with its MIME type; if none exists,
		// LinkHandler.openUrl takes the URL instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url,
					String userAgent,
					String contentDisposition,
					String mimetype,
					long contentLength) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(it);
				} catch (ActivityNotFoundException ex) {
					LinkHandler.openUrl(webView.getContext(), url);
				}
			}
		});

		// What to load is chosen in order: a navigation page extra, then saved WebView state, then
		// the start URL resource.
		String navPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.LorleRia.HEA.NAVIGATION_PAGE");
		}

		if (navPage != null && !navPage.equals("")) {
			String url = "file:///android_asset/Html69815" + navPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html69815_webview_content));
		}
		// The content banner goes into contentAdLayout after the WebView is set up.
		AdLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdSettings.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);

		// The page may have started loading before the menu existed, so the spinner is restored
		// here from the flag.
		if (loading) {
			showRefreshing();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps through WebView history and leaves the activity only when there
		// is no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				// Reload goes through onPageStarted, which shows the spinner again.
				webView.reload();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pauses WebView work such as scripts and timers while the activity is in the background.
		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String permissions[],
			int[] grantResults) {
		// Request code 1 matches the location requests made in ChromeClient.
		switch (requestCode) {
		case 1:
			// Check the result of a geolocation permission request
			if (geoCallback != null
					&& geoOrigin != null) {
				boolean permitted = false;
				if (grantResults.length > 0
						&& grantResults[0]
								== PackageManager.PERMISSION_GRANTED) {
					permitted = true;
				}
				// Invoke the appropriate callback method
				geoCallback.invoke(geoOrigin, permitted, false);
				// Clean up
				geoCallback = null;
				// Clearing both fields means a later result cannot answer the same callback twice.
				geoOrigin = null;
				return;
			}
			// Code 1 with nothing pending falls through to the superclass like any other code.
			break;
		}
		// Pass any other results on to other handlers
		super.onRequestPermissionsResult(
				requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		// Mirrors onPause: the WebView resumes and cookie syncing restarts.
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Pairs with restoreState in onCreate, which is used only when no navigation page extra is
		// given.
		webView.saveState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {		
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// onCreate later looks up R.id.webView1 and R.id.contentAdLayout in the views this sets.
		setContentView(R.layout.webview_main);
	}


}
