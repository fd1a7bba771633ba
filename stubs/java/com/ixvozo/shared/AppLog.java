// Stand-in for the maker's shared UI/log helpers: platform typefaces, a text style, view lookup, logging.
package com.ixvozo.shared;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AppLog {
	public static Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	public static Typeface getAppTypeface() {
		return Typeface.SANS_SERIF;
	}

	public static Typeface getBodyTypeface() {
		return Typeface.SANS_SERIF;
	}

	public static Typeface getTitleTypeface() {
		return Typeface.DEFAULT_BOLD;
	}

	public static int getStyle() {
		return Typeface.ITALIC;
	}

	public static void applyStyle(TextView view, int style) {
		view.setTypeface(view.getTypeface(), style);
	}

	public static View findView(View parent, int id) {
		return parent.findViewById(id);
	}

	public static View findView(Activity activity, int id) {
		return activity.findViewById(id);
	}

	public static void log(String message) {
		Log.d("AppLog", message);
	}
}
