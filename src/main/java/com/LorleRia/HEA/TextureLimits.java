/*
 * Process-wide statics; ViewsTest resets the width to 0 before checking the first recording.
 */
package com.LorleRia.HEA;

/**
 * The largest bitmap that a hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout
 * recorded it; 0 until then.
 */
public class TextureLimits {
	public static int maxBitmapWidth;
	public static int maxBitmapHeight;
}
