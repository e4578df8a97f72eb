/*
 * A FrameLayout that paints scrimDrawable over the window insets given to fitSystemWindows, on top
 * of its children. The top and bottom bands span the full width, and the left and right bands fill
 * only the height between them, so corners are painted once. Drawing stays off until insets arrive
 * and a drawable exists, and the drawable is linked to the view only while it is attached.
 */
package com.LorleRia.HEA;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {
	/**
	 * Comes from the insetScrim attribute and stays null if the attribute is unset, in which case
	 * nothing is painted.
	 */
	private Drawable scrimDrawable = null;
	/**
	 * Null until the first fitSystemWindows call; draw paints nothing until then.
	 */
	private Rect insets;
	/**
	 * Reused for each band so a frame allocates no new rectangles.
	 */
	private Rect tempRect = new Rect();
	private OnInsetsCallback insetsCallback;

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(
			Context context,
			AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs, defStyle);
	}

	private void initFromAttributes(
			Context context,
			AttributeSet attrs,
			int defStyle) {
		final TypedArray a =
				context.obtainStyledAttributes(
						attrs,
						R.styleable.ScrimInsetsFrameLayout,
						defStyle,
						0);
		if (a != null) {
			scrimDrawable =
					a.getDrawable(
							R.styleable.ScrimInsetsFrameLayout_insetScrim);
			a.recycle();

			// Drawing stays off until fitSystemWindows supplies insets.
			setWillNotDraw(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The children are drawn first, so the scrim lies over them.
		super.draw(canvas);

		final int pageWidth = getWidth();
		final int pageHeight = getHeight();

		if (insets != null
				&& scrimDrawable != null) {
			final int restoreCount = canvas.save();
			// Moving by the scroll offset keeps the bands fixed to the visible edges while the
			// content scrolls.
			canvas.translate(getScrollX(), getScrollY());

			// Top.
			tempRect.set(0, 0, pageWidth, insets.top);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Bottom.
			tempRect.set(
					0,
					pageHeight - insets.bottom,
					pageWidth,
					pageHeight);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Left.
			tempRect.set(
					0,
					insets.top,
					insets.left,
					pageHeight - insets.bottom);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Right.
			tempRect.set(
					pageWidth - insets.right,
					insets.top,
					pageWidth,
					pageHeight - insets.bottom);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			canvas.restoreToCount(restoreCount);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// A copy, so later changes by the caller to its Rect cannot move the bands.
		this.insets = new Rect(insets);

		// Drawing is turned on only when there is a drawable to paint; returning true tells the
		// framework these insets are consumed here.
		setWillNotDraw(scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);

		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrimDrawable != null) {
			// With this callback, animated or state-changing drawables can redraw this view; it is
			// cleared on detach so the drawable no longer refers to the view.
			scrimDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrimDrawable != null) {
			scrimDrawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsCallback callback) {
		this.insetsCallback = callback;
	}

	public static interface OnInsetsCallback {
	}
}
