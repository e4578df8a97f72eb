/*
 * Holds the placement names and the interstitial timing, a mutable static shared by the whole app.
 */
package com.LorleRia.HEA;

/**
 * The app's ad settings.
 */
public class AdSettings {
	public enum Placement {
		CONTENT
	}

	/** When the interstitial runs its caller's action: one of AdState's values. */
	public static int interstitialAdState = AdState.ON_DISMISS;
}
