package com.ixvozo.family.activity;

/**
 * Runnable posted by ChooseAppsFragment.onCreateView, holding that fragment.
 */
final class ChooseAppsFragmentRunnable implements Runnable
{
	final ChooseAppsFragment	fragment;
	ChooseAppsFragmentRunnable (ChooseAppsFragment fragment)
	{
		this.fragment = fragment;
	}//new

	// Posted from onCreateView; currently does nothing
	public void run ()
	{
	}
}
