/*
 * Robolectric tests of the ad flow on a set-up Html69815 screen, whose creation puts a banner in
 * its ad layout and a loaded interstitial in AdLoader.interstitial. That static is cleared before
 * each case so that each screen builds a fresh helper. The static ad state goes back to ON_DISMISS
 * after each case.
 */
package com.LorleRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adnetwork.BannerView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Html69815 activity;
	private int runs;
	private final Runnable action = new Runnable() {
		public void run() {
			runs++;
		}
	};

	@Before
	public void openTheScreen() {
		AdLoader.interstitial = null;
		activity = Robolectric.buildActivity(Html69815.class).setup().get();
	}

	@After
	public void resetTheAdState() {
		AdSettings.interstitialAdState = AdState.ON_DISMISS;
	}

	@Test
	public void theScreenCarriesTheBanner() {
		LinearLayout ads = activity.findViewById(R.id.contentAdLayout);
		assertTrue(ads.getChildAt(0) instanceof BannerView);
	}

	@Test
	public void runsTheActionAtOnceBeforeOrAfterShowingOrWithNothingLoaded() {
		InterstitialHelper helper = AdLoader.interstitial;
		AdSettings.interstitialAdState = AdState.BEFORE_SHOW;
		// BEFORE_SHOW and AFTER_SHOW run the action before showWithCallback returns, and each call
		// reports true.
		assertTrue(helper.showWithCallback(action));
		assertEquals(1, runs);
		AdSettings.interstitialAdState = AdState.AFTER_SHOW;
		assertTrue(helper.showWithCallback(action));
		assertEquals(2, runs);

		AdSettings.interstitialAdState = AdState.ON_DISMISS;
		// After this show no ad is loaded, so showWithCallback returns false and runs the action
		// at once: runs goes from 2 to 3.
		helper.show(activity);
		assertFalse(helper.showWithCallback(action));
		assertEquals(3, runs);
	}

	private static void dismissTheAd() {
		// Closing the ad's dialog fires onDismissed; idling the main looper lets any work posted
		// by the dismissal finish before the asserts.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runsTheActionOnceOnDismissalAndLoadsTheNextAd() {
		InterstitialHelper helper = AdLoader.interstitial;
		// Under ON_DISMISS this call only holds the action; after the show isLoaded is false until
		// the dismissal reloads the ad.
		assertTrue(helper.showWithCallback(action));
		helper.show(activity);
		assertEquals(0, runs);
		assertFalse(helper.isLoaded());
		dismissTheAd();
		assertEquals(1, runs);
		assertTrue(helper.isLoaded());
		// A second show and dismissal leave runs at 1, so the action is dropped once it has run.
		helper.show(activity);
		dismissTheAd();
		assertEquals(1, runs);
	}

	@Test
	public void runsTheActionOnFailureOnlyForOnDismissOrFail() {
		InterstitialHelper helper = AdLoader.interstitial;
		assertTrue(helper.showWithCallback(action));
		// A finishing activity makes the show fail, and under ON_DISMISS that failure leaves the
		// action unrun.
		activity.finish();
		helper.show(activity);
		assertEquals(0, runs);
		// The failed show left the ad loaded, so this call returns true, and under
		// ON_DISMISS_OR_FAIL the same failure now runs the action.
		AdSettings.interstitialAdState = AdState.ON_DISMISS_OR_FAIL;
		assertTrue(helper.showWithCallback(action));
		helper.show(activity);
		assertEquals(1, runs);
	}

	@Test
	public void recordsThePausedItemOnlyWhileAudioIsPending() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		final AudioItem item = new AudioItem();
		// The broadcast's extra names are hidden in the code, where both read as "".
		Intent paused = new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return AudioState.Status.Paused.name();
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
		// Both statics are cleared first. With audioPending false a paused broadcast leaves the
		// item unset; with it true the item is stored and the flag is cleared.
		InterstitialHelperBase.pendingAudioItem = null;
		InterstitialHelperBase.audioPending = false;
		receiver.onReceive(activity, paused);
		assertNull(InterstitialHelperBase.pendingAudioItem);
		InterstitialHelperBase.audioPending = true;
		receiver.onReceive(activity, paused);
		assertSame(item, InterstitialHelperBase.pendingAudioItem);
		assertFalse(InterstitialHelperBase.audioPending);
	}
}
