/*
 * Returns the int under "theme_index" in the default shared preferences, or 0 when nothing is
 * stored.
 */
package com.LorleRia.HEA;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads which of the app's themes is in use from its settings.
 */
public class ThemeHelper {
	public static int getThemeIndex(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_index", 0);
	}
}
