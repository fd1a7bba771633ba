/*
 * Runs the closing steps of the launcher choice: it records a ChooseLauncher screen view, shows
 * the top overlay, and adds the bottom overlay only when the application's lock state equals 3.
 */
package com.ixvozo.family.activity;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.safevideos.analytics.Analytics;

final class ChooseLauncherFinishRunnable implements Runnable
{
	final ChooseLauncherActivity activity;
	final FamilyApplication application;
	ChooseLauncherFinishRunnable (ChooseLauncherActivity activity,FamilyApplication application)
	{
		this.activity = activity;
		this.application = application;
	}//new

	public void run ()
	{
		Analytics.trackScreen(activity, "ChooseLauncher");
		application.showTopOverlay();
		if(application.getLockState() == 3)
		{
			application.showBottomOverlay();
		}//if
	}
}
