/*
 * Robolectric tests, with native graphics so that drawn pixels can be read back. They cover
 * NestedScrollWebView's nested scrolling, ScrimInsetsFrameLayout's inset scrim and
 * MaxTextureSizeLinearLayout's one-time recording of texture limits. Parent and AcceleratedCanvas
 * record or fake what those views talk to.
 */
package com.LorleRia.HEA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingParent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Takes half of each pre-scroll and records what the child scrolled and left after it. */
	static class Parent extends FrameLayout implements NestedScrollingParent {
		int preScrolled;
		int consumed;
		int unconsumed;

		Parent(Activity activity) {
			super(activity);
		}

		@Override
		public boolean onStartNestedScroll(View child, View target, int axes) {
			return true;
		}

		@Override
		public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
			// Integer division rounds toward zero: a dy of -16 gives -8, and a dy of -15 would
			// give -7.
			consumed[1] = dy / 2;
			preScrolled = consumed[1];
		}

		@Override
		public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
			consumed = dyConsumed;
			unconsumed = dyUnconsumed;
		}
	}

	@Test
	public void aDragOffersTheParentItsShareBeforeAndAfterThePageScrolls() {
		Parent parent = new Parent(activity);
		NestedScrollWebView webView = new NestedScrollWebView(activity);
		parent.addView(webView);
		activity.setContentView(parent);
		webView.setScrollY(5);
		// The move from y 500 to y 516 is a downward drag, reported to the parent as dy -16, hence
		// the negative values below.
		webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 516, 0));
		// Of a 16 pixel drag down the parent takes 8; the page scrolls 5 to its top, 3 are left.
		assertEquals(-8, parent.preScrolled);
		assertEquals(-5, parent.consumed);
		assertEquals(-3, parent.unconsumed);
	}

	@Test
	public void theCallersEventKeepsItsPlaceWhenTheParentHasMovedTheView() {
		Parent parent = new Parent(activity) {
			@Override
			public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
				super.onNestedPreScroll(target, dx, dy, consumed);
				// This parent also moves the view up 10 pixels during the pre-scroll, so the view
				// shifts under the finger in the middle of the gesture.
				target.offsetTopAndBottom(-10);
			}
		};
		NestedScrollWebView webView = new NestedScrollWebView(activity);
		parent.addView(webView);
		activity.setContentView(parent);
		webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 480, 0));
		MotionEvent up = MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 470, 0);
		webView.onTouchEvent(up);
		// However the view allows for that shift, the caller's UP event must come back still
		// reading y 470.
		assertEquals(470f, up.getY(), 0f);
	}

	@Test
	public void theScrimCoversTheFourInsetBands() {
		ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.insetScrim, "#ff0000").build());
		// Insets of 5 left, 10 top, 6 right and 20 bottom on a 100 by 200 layout put (50,5),
		// (50,190), (2,100) and (97,100) in the top, bottom, left and right bands. The point
		// (50,100) lies in none of them, so it stays transparent.
		layout.fitSystemWindows(new Rect(5, 10, 6, 20));
		layout.layout(0, 0, 100, 200);
		Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		assertEquals(Color.RED, bitmap.getPixel(50, 5));
		assertEquals(Color.RED, bitmap.getPixel(50, 190));
		assertEquals(Color.RED, bitmap.getPixel(2, 100));
		assertEquals(Color.RED, bitmap.getPixel(97, 100));
		assertEquals(0, bitmap.getPixel(50, 100));
	}

	@Test
	public void recordsTheTextureLimitsOnTheFirstDrawOnly() {
		// Only the width is reset; the height check below relies on this test's accelerated draw
		// writing the height.
		TextureLimits.maxBitmapWidth = 0;
		MaxTextureSizeLinearLayout layout = inflateLayout();
		// A software canvas records nothing, so the width stays 0.
		layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(0, TextureLimits.maxBitmapWidth);
		// A fresh layout makes the accelerated draw its first draw.
		layout = inflateLayout();
		layout.draw(new AcceleratedCanvas(4096));
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(4096, TextureLimits.maxBitmapHeight);
		// Later draws of the parent skip its onDraw.
		assertTrue(layout.willNotDraw());
	}

	private MaxTextureSizeLinearLayout inflateLayout() {
		// The cast throws ClassCastException unless the root of webview_main is a
		// MaxTextureSizeLinearLayout.
		return (MaxTextureSizeLinearLayout) activity.getLayoutInflater().inflate(R.layout.webview_main, null);
	}

	/**
	 * Reports hardware acceleration and a square maximum bitmap size, so the recording path runs
	 * without a GPU.
	 */
	static class AcceleratedCanvas extends Canvas {
		private final int maxSize;

		AcceleratedCanvas(int maxSize) {
			super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
			this.maxSize = maxSize;
		}

		@Override
		public boolean isHardwareAccelerated() {
			return true;
		}

		@Override
		public int getMaximumBitmapWidth() {
			return maxSize;
		}

		@Override
		public int getMaximumBitmapHeight() {
			return maxSize;
		}
	}
}
