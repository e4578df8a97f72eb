/*
 * Plain int codes stored in AdSettings.interstitialAdState, which starts at ON_DISMISS; the tests
 * reset it to that.
 */
package com.LorleRia.HEA;

/**
 * When an interstitial runs its caller's action.
 */
public class AdState {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_DISMISS = 2;
	public static final int ON_DISMISS_OR_FAIL = 3;
}
