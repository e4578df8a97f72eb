package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: it reaches no network and
 * shows a plain placeholder.
 */
public class BannerView extends TextView {
	public BannerView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 96, 160));
		setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
	}
}
