/*
 * onCreate runs the subclass's setContentView before it touches the action bar. It then shows the
 * Up arrow only when the subclass's isParentReachable returns true, so the subclass's theme or
 * layout must provide a support action bar by that point. ParentChecker is one way to answer the
 * reachability question from the package manager.
 */
package com.LorleRia.HEA;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: lays the screen out through the subclass's setContentView() and
 * shows Up only when a parent screen can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether one of the activity's parent screens is an activity of this app.
	 */
	public static class ParentChecker {
		/**
		 * Tries each name from getParentClassNamesArray as an activity of this package and returns
		 * true at the first one the package manager resolves; an empty array, or names that all
		 * throw NameNotFoundException, give false.
		 */
		public boolean isReachable(AndromoActivity activity, String navigationStyle) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					activity.getPackageManager().getActivityInfo(
							new ComponentName(activity, className), 0);
					return true;
				} catch (PackageManager.NameNotFoundException ex) {
				}
			}
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
	}

	protected void setToolbarTitle(int titleId) {
		getSupportActionBar().setTitle(titleId);
	}

	protected abstract void setContentView();
	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
}
