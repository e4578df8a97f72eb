/*
 * main passes its argument to the test through a system property, since JUnitCore creates the test
 * itself; no argument gives an empty page. Failure traces go to standard error, and the exit code
 * is 0 only when the run succeeded. The test starts whatever activity the manifest launches, with
 * the page as its NAVIGATION_PAGE extra. It then prints the title, menu items, loaded URL and ad
 * views, and draws the decor view into a bitmap.
 */
package com.LorleRia.HEA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays Android's part for the app. It launches the manifest's launcher activity under
 * Robolectric, prints what its screen shows and writes a PNG of the window to target/. Not a test:
 * the README's start command runs it, with an archive page such as /page2.html as its argument.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		System.setProperty("navigation.page", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				.putExtra("com.LorleRia.HEA.NAVIGATION_PAGE", System.getProperty("navigation.page"));
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		System.out.println("Screen:  " + launcher.getSimpleName());
		System.out.println("Title:   " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The menu is null when the screen built none, and then nothing is printed.
		for (int i = 0; menu != null && i < menu.size(); i++) {
			System.out.println("Menu:    " + menu.getItem(i).getTitle());
		}
		WebView webView = activity.findViewById(R.id.webView1);
		System.out.println("WebView: " + shadowOf(webView).getLastLoadedUrl());
		ViewGroup ads = activity.findViewById(R.id.contentAdLayout);
		for (int i = 0; i < ads.getChildCount(); i++) {
			View ad = ads.getChildAt(i);
			// Text views, such as the banner, also print their text in quotes.
			System.out.println("Ads:     " + ad.getClass().getName()
					+ (ad instanceof TextView ? " \"" + ((TextView) ad).getText() + "\"" : ""));
		}

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode lets draw
		// render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/" + launcher.getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Window:  target/" + launcher.getSimpleName() + ".png");
	}
}
