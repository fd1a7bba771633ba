/*
 * Click handler that closes the ChooseVideos activity it holds by calling finish.
 */
package com.ixvozo.family.activity;

import android.view.View;

final class ChooseVideosCloseListener implements View.OnClickListener
{
	final ChooseVideos	videos;//link to parent class
	ChooseVideosCloseListener (ChooseVideos videos)
	{
		this.videos = videos;
	}//new

	public void onClick (View view)
	{
		videos.finish();
	}//onClick
}
