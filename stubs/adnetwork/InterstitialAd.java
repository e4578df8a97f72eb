package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it reaches no network.
 * A loaded ad shows as a plain placeholder dialog; closing it reports dismissed, and showing it
 * unloaded or over a finishing activity reports failed.
 */
public class InterstitialAd {
	public interface Listener {
		void onShown();
		void onDismissed();
		void onFailed();
	}

	private final Listener listener;
	private boolean loaded;

	public InterstitialAd(Listener listener) {
		this.listener = listener;
	}

	public void load() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show(Activity activity) {
		if (!loaded || activity.isFinishing()) {
			listener.onFailed();
			return;
		}
		loaded = false;
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(new BannerView(activity));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onDismissed();
			}
		});
		dialog.show();
		listener.onShown();
	}
}
