/*
 * Records the device's maximum bitmap size in TextureLimits the first time it is drawn. The
 * constructors enable drawing so onDraw runs at all, and onDraw turns drawing off again after one
 * pass.
 */
package com.LorleRia.HEA;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Ensure we call onDraw
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(
    		Context context,
    		AttributeSet attrs,
    		int defStyle) {
        super(context, attrs, defStyle);

        // Ensure we call onDraw
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT
        		>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		// Software canvases are skipped, so TextureLimits keeps whatever values it already
        		// had.
        		if (canvas.isHardwareAccelerated()) {
                    TextureLimits.maxBitmapWidth =
                    		canvas.getMaximumBitmapWidth();
                    TextureLimits.maxBitmapHeight =
                    		canvas.getMaximumBitmapHeight();
        		}
        }

        //we only run this once, so make sure we never call onDraw later
        setWillNotDraw(true);
    }

}
