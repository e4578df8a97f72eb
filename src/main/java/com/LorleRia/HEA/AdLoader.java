/*
 * Each loadBanner call adds a new banner to the layout; the first call, while interstitial is
 * null, also builds and loads the shared interstitial from that activity, which
 * interstitialFinished then reloads.
 */
package com.LorleRia.HEA;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.BannerView;

/**
 * Puts the ad network's ads into the app: a banner into each screen's ad layout, and one
 * interstitial, loaded again each time it is finished.
 */
public class AdLoader {
	static InterstitialHelper interstitial;

	public static void loadBanner(Activity activity, LinearLayout layout,
			AdSettings.Placement placement) {
		layout.addView(new BannerView(activity));
		if (interstitial == null) {
			interstitial = new InterstitialHelper(activity);
			interstitial.load();
		}
	}

	public static void interstitialFinished() {
		interstitial.load();
	}
}
