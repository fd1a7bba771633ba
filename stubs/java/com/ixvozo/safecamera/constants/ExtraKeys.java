// Stand-in for the maker's camera app constants: the wallpaper preference keys and the bundled wallpapers.
package com.ixvozo.safecamera.constants;

public class ExtraKeys {
	/** Index into wallpaperResourceNames of the default wallpaper. */
	public static final int modeNormal = 0;
	/** Wallpaper mode: a bundled wallpaper chosen by index (any other mode: an image file). */
	public static final int tabGallery = 0;
	public static final String WALLPAPER_KEY = "wallpaper_mode";
	public static final String WALLPAPER_NAME_KEY = "wallpaper_name";
	/** Names of the bundled wallpaper drawables. */
	public static final String[] wallpaperResourceNames = { "wallpaper_1", "wallpaper_2" };
}
