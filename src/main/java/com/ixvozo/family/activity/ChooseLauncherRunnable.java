/*
 * When run, moves the held ChooseLauncherActivity to step 1 through showStep.
 */
package com.ixvozo.family.activity;

final class ChooseLauncherRunnable implements Runnable
{
	final ChooseLauncherActivity	activity;
	ChooseLauncherRunnable (ChooseLauncherActivity activity)
	{
		this.activity = activity;
	}//new

	public void run ()
	{

		activity.showStep(1);
	}
}
