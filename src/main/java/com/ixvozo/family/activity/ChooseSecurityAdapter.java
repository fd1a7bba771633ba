/*
 * Supplies the three rows of the child-lock choice list for ChooseSecurityActivity: swipe, press
 * and hold, and PIN. getView inflates or recycles a row and caches its views in a
 * ChooseSecurityViewHolder stored as the row tag. bindSecurityItem fills the text, colour and icon
 * by position. It checks the radio button whose index equals the securityType read from the
 * activity's prefs. Rows carry no item objects.
 */
package com.ixvozo.family.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;

public class ChooseSecurityAdapter extends BaseAdapter {

	final ChooseSecurityActivity	activity;//link to parent class
	private LayoutInflater inflater;
	private FamilyApplication application;

	public ChooseSecurityAdapter(ChooseSecurityActivity activity,Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		application = (FamilyApplication)(activity.getApplication());
	}

	public int getCount() {
		// Fixed at three to match cases 0 to 2 in bindSecurityItem; any further position would
		// bind a row that no case fills.
		return 3;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewGroup) {
		ChooseSecurityViewHolder holder;
		if (view == null) {
			// Inflated with a null parent, so the layout root's parameters are not resolved
			// against the list.
			view = inflater.inflate(R.layout.security_list_item, null);
			holder = new ChooseSecurityViewHolder(this);
			holder.imageView = (ImageView) view.findViewById(R.id.activeImage);
			holder.titleView = (TextView) view.findViewById(R.id.name);
			holder.descView = (TextView) view.findViewById(R.id.desc);
			holder.layout = (LinearLayout) view.findViewById(R.id.securityText);
			holder.radioButton = (RadioButton) view.findViewById(R.id.radioButton_selected);
			view.setTag(holder);
		} else {
			// A recycled row already holds its views in the tag, so findViewById is not repeated.
			holder = (ChooseSecurityViewHolder) view.getTag();
		}
		bindSecurityItem(position, holder);
		return view;
	}

	private void bindSecurityItem(int position,
								  ChooseSecurityViewHolder holder) {
		//get security value
		activity.securityType = activity.prefs.getInt("securityType", 0);
		switch (position) {
			case 0://Swipe
				holder.titleView.setText(activity.getResources().getString(R.string.simple_swipe));
				holder.descView.setText(activity.getResources().getString(R.string.swipe_desc));
				holder.descView.setTextColor(activity.getResources().getColor(R.color.choose_child_lock_orange));
				holder.imageView.setBackgroundResource(R.drawable.ic_childlock_swipe);
				if(activity.securityType == 0)
				{
					holder.radioButton.setChecked(true);
				}//if
				else
				{
					// The button is cleared explicitly because a recycled row may still be checked
					// from the position it showed before.
					holder.radioButton.setChecked(false);
				}//else
				break;

			case 1://Press
				holder.titleView.setText(activity.getResources().getString(R.string.press_hold));
				holder.descView.setText(activity.getResources().getString(R.string.press_desc));
				holder.descView.setTextColor(activity.getResources().getColor(R.color.choose_child_lock_yellow));
				holder.imageView.setBackgroundResource(R.drawable.ic_childlock_presshold);
				if(activity.securityType == 1)
				{
					holder.radioButton.setChecked(true);
				}//if
				else
				{
					holder.radioButton.setChecked(false);
				}//else
				break;
			case 2://PIN
				holder.titleView.setText(activity.getResources().getString(R.string.pin_code));
				holder.descView.setText(activity.getResources().getString(R.string.pin_desc));
				holder.descView.setTextColor(activity.getResources().getColor(R.color.choose_child_lock_green));
				holder.imageView.setBackgroundResource(R.drawable.ic_childlock_pin);
				if(activity.securityType == 2)
				{
					holder.radioButton.setChecked(true);
				}//if
				else
				{
					holder.radioButton.setChecked(false);
				}//else
				break;

		}
	}
}
