/*
 * Turns each timer tick into a remaining-time label: minutes, rounded up, while more than 50
 * seconds remain, then whole seconds; finishing changes nothing.
 */
package com.ixvozo.family.activity;

import android.widget.TextView;

import com.ixvozo.family.R;
import com.ixvozo.family.TimerListener;

class CountdownTextListener implements TimerListener {

	final LauncherActivity activity;
	final TextView view;
	
	
	CountdownTextListener(LauncherActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onFinished() {
	}
 
	@Override
	public void onTick(long millisUntilFinished){

		 // Integer division drops the fraction, so 61500 ms gives 61 seconds, shown as
		 // ceil(61/60.0) = 2 minutes; 51 seconds shows 1 minute, 50 shows 50 seconds.
		 int seconds =  (int) (millisUntilFinished / 1000);

         if (seconds > 50) {
        	 int minutes = (int) Math.ceil(seconds / 60.0);
        	 view.setText(activity.getResources().getQuantityString(R.plurals.minutes_label, minutes, minutes));
        	 
         } else {
     		view.setText(activity.getResources().getQuantityString(R.plurals.seconds_label,  seconds, seconds));        	  
         }
        
 	 }
}
