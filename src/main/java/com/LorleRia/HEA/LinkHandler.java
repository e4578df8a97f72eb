/*
 * Routes market: links by the static store field. Google Play builds leave them to the caller,
 * Amazon builds send details links to the Amazon app or its web page, and other-store builds
 * append the app id to otherStoreLink. The tests set both statics per case and reset them to the
 * Google values afterwards.
 */
package com.LorleRia.HEA;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in other apps, in the store that this build targets.
 */
public class LinkHandler {
	/** The store that this build targets: "google", "amazon" or "other". */
	static String store = "google";
	/** An other-store build's link to an app, before its id; null when it has none. */
	static String otherStoreLink = null;

	public static boolean isAmazonBuild() {
		return store.equals("amazon");
	}

	public static boolean isOtherStoreBuild() {
		return store.equals("other");
	}

	/**
	 * A market: link is the one that LinkHandler takes, and only when this build targets another
	 * store than Google Play.
	 */
	public static boolean shouldHandle(String url) {
		return url.startsWith("market://") && (isAmazonBuild() || isOtherStoreBuild());
	}

	/**
	 * Opens a market: link in the store that this build targets; false when it has no link for it.
	 */
	public static boolean handle(Activity activity, String url) {
		String sublink = url.substring("market://".length());
		String appId = getAppId(sublink);
		if (isAmazonBuild() && appId.length() > 0) {
			openLink(activity, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
			return true;
		}
		String link = isOtherStoreBuild() ? getStoreLink(activity, sublink) : null;
		if (link != null && !link.equals("")) {
			openLink(activity, link, link);
			return true;
		}
		return false;
	}

	/** Throws ActivityNotFoundException when no app can open the URL. */
	public static void openUrl(Context context, String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity, such as the application, start the
		// activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	/** Opens link in an app that takes it, else altUrl in the browser. */
	public static void openLink(Context context, String link, String altUrl) {
		try {
			openUrl(context, link);
		} catch (ActivityNotFoundException ex) {
			openUrl(context, altUrl);
		}
	}

	/** The app id of a details?id= sublink; empty when there is none. */
	public static String getAppId(String sublink) {
		String id = null;
		if (sublink.startsWith("details?")) {
			// The scheme is put back so Uri can read the query; details?hl=en has no id and ends
			// up as the empty string.
			id = Uri.parse("market://" + sublink).getQueryParameter("id");
		}
		return id == null ? "" : id;
	}

	/** The other store's link for a sublink; null when it has none. */
	public static String getStoreLink(Context context, String sublink) {
		String appId = getAppId(sublink);
		if (otherStoreLink == null || appId.length() == 0) {
			return null;
		}
		return otherStoreLink + appId;
	}
}
