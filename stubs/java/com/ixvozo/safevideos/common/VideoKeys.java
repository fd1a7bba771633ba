// Stand-in for the maker's video app preference keys (its own lists, not this app's appList/videoList).
package com.ixvozo.safevideos.common;

public class VideoKeys {
	public static final String APP_LIST_KEY = "safevideos_app_list";
	public static final String VIDEO_LIST_KEY = "safevideos_video_list";
}
