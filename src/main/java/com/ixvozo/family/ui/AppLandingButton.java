package com.ixvozo.family.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvozo.family.R;

/**
 * Compound button whose children are looked up by id on every call. The layout must supply
 * TextViews with ids upper_text and lower_text. Otherwise the getters return null (or -1) and the
 * setters do nothing.
 */
public class AppLandingButton extends RelativeLayout {
	public AppLandingButton(Context context) {
		super(context);
	}

	public AppLandingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppLandingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Obtain the text from the lower TextView of this button.
	 * @return the text from the lower TextView of this button.
	 */
	public CharSequence getLowerText() {
		View view = findViewById(R.id.lower_text);
		if (view != null && view instanceof TextView){
			return ((TextView) view).getText();
		}
		return null;
	}
	
	/**
	 * Returns the lower text size in pixels, or -1 when no TextView with that id exists.
	 */
	public float getLowerTextSizeInPx(){
		View view = findViewById(R.id.lower_text);
		if (view != null && view instanceof TextView){
			return ((TextView) view).getTextSize();
		}
		return -1;
	}

	public CharSequence getUpperText() {
		View view = findViewById(R.id.upper_text);
		if (view != null && view instanceof TextView){
			return ((TextView) view).getText();
		}
		return null;
	}
	
	/**
	 * Set the text of the lower TextView.
	 * @param text The desired text.
	 */
	public void setLowerText(CharSequence text){
		View view = findViewById(R.id.lower_text);
		if (view != null && view instanceof TextView){
			((TextView) view).setText(text);
		}
	}
	
	/**
	 * Set the color of the lower TextView.
	 * @param color
	 */
	public void setTextColor(int color){
		// Only the lower TextView changes color; the upper text keeps its own color.
		View view = findViewById(R.id.lower_text);
		if (view != null && view instanceof TextView){
			((TextView) view).setTextColor(color);
		}
	}
	
	/**
	 * Set the text of the upper TextView.
	 * @param text The desired text.
	 */
	public void setUpperText(CharSequence text){
		View view = findViewById(R.id.upper_text);
		if (view != null && view instanceof TextView){
			((TextView) view).setText(text);
		}
	}
}
