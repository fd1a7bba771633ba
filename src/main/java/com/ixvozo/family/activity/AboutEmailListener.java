package com.ixvozo.family.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvozo.family.R;

/**
 * Opens the user's mail app with a new message to the address shown by the about screen's email
 * link.
 */
class AboutEmailListener implements View.OnClickListener {
	
	final AboutActivity activity;
	
	AboutEmailListener(AboutActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.about_email)));
		activity.startActivity(intent);
		
	}

}
