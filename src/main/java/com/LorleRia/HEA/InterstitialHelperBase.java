/*
 * Ties an interstitial ad to a follow-up action. The subclass reports through getAdState when the
 * action stored by showWithCallback should run: right away, after the show attempt, on dismissal,
 * or on dismissal or failure. runPendingAction clears the action after running it, so it runs at
 * most once. A static receiver also keeps an audio item from a Paused status broadcast while
 * audioPending is set.
 */
package com.LorleRia.HEA;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	/**
	 * These static fields are shared by every helper instance and by the receiver.
	 */
	static AudioServiceReceiver audioReceiver = null;
	static Context appContext = null;
	static AudioItem pendingAudioItem = null;
	static boolean audioPending = false;
	boolean enabled = true;

	public static class AudioServiceReceiver
	extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// check our action, just in case
				String action = intent.getAction();
				if ("".equals(action)) {
					String stateStr =
							intent.getStringExtra(
									"");
					switch (AudioState.Status.valueOf(stateStr)) {
					case Paused:
						if (audioPending) {
							AudioItem audioItem =
									intent.getParcelableExtra(
											"");
							pendingAudioItem = audioItem;
							// Clearing the flag means only the first Paused broadcast after a
							// request is kept.
							audioPending = false;
						}
						break;
					}
				}
			}
		}
	}
	private Runnable pendingAction;
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract int getAdState();
	public final boolean showWithCallback(Runnable action) {
		pendingAction = action;
		// BEFORE_SHOW runs the action before the load check, so a later runPendingAction call
		// finds nothing left to run.
		if (getAdState() == AdState.BEFORE_SHOW) {
			runPendingAction();
			AdLoader.interstitialFinished();
		}
		boolean shown = isLoaded();
		// If no ad is loaded, the action runs now whatever the state, so the caller is never left
		// waiting.
		if (!shown
				|| getAdState() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdLoader.interstitialFinished();
		}
		return shown;
	}

	protected abstract boolean canShowFrom(Activity activity);
	protected abstract boolean isReady();
	protected abstract boolean isLoaded();
	protected abstract void load();
	protected void onShown() {}
	protected final void onDismissed() {
		// Both dismiss states run the action here; AdLoader is told the interstitial finished in
		// every state.
		if (getAdState() == AdState.ON_DISMISS) {
			runPendingAction();
		} else if (getAdState() == AdState.ON_DISMISS_OR_FAIL) {
			runPendingAction();
		}
		AdLoader.interstitialFinished();
	}
	protected final void onFailed() {
		// Only ON_DISMISS_OR_FAIL runs the action on failure; in other states the action stays
		// pending.
		if (getAdState() == AdState.ON_DISMISS_OR_FAIL) {
			runPendingAction();
		}
		AdLoader.interstitialFinished();
	}
}
