/*
 * Adapts the network's InterstitialAd to InterstitialHelperBase: the ad's listener forwards shown,
 * dismissed and failed to the base's handlers, and the overrides answer questions of timing,
 * readiness and loading from AdSettings and the ad.
 */
package com.LorleRia.HEA;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import adnetwork.InterstitialAd;

/**
 * The app's interstitial helper, over the ad network's interstitial. It also registers the
 * receiver of the audio service's broadcasts.
 */
public class InterstitialHelper extends InterstitialHelperBase {
	private final InterstitialAd ad = new InterstitialAd(new InterstitialAd.Listener() {
		public void onShown() {
			InterstitialHelper.this.onShown();
		}

		public void onDismissed() {
			InterstitialHelper.this.onDismissed();
		}

		public void onFailed() {
			InterstitialHelper.this.onFailed();
		}
	});

	InterstitialHelper(Context context) {
		// The static receiver is registered once, on the application context, so it outlives the
		// first screen and later helpers skip this block.
		if (audioReceiver == null) {
			appContext = context.getApplicationContext();
			audioReceiver = new AudioServiceReceiver();
			// From API 33 the not-exported flag keeps broadcasts from other apps from reaching the
			// receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				appContext.registerReceiver(audioReceiver, new IntentFilter(""),
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(audioReceiver, new IntentFilter(""));
			}
		}
	}

	/** Shows the loaded ad; onDismissed or onFailed follows. */
	public void show(Activity activity) {
		ad.show(activity);
	}

	@Override
	protected int getAdState() {
		return AdSettings.interstitialAdState;
	}

	@Override
	protected boolean canShowFrom(Activity activity) {
		return !activity.isFinishing();
	}

	@Override
	protected boolean isReady() {
		// A loaded ad still counts as not ready while the base's enabled is false.
		return enabled && ad.isLoaded();
	}

	@Override
	protected boolean isLoaded() {
		return ad.isLoaded();
	}

	@Override
	protected void load() {
		ad.load();
	}
}
