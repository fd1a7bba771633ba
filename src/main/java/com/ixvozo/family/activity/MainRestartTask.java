package com.ixvozo.family.activity;

import android.content.pm.ActivityInfo;

import com.ixvozo.shared.AppLog;

class MainRestartTask implements Runnable {
	
	final MainActivity activity;
	
	MainRestartTask(MainActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
    	
    	// restart only once
    	if (MainActivity.restartCount == 0) {
	    	// restartCount is static, so the increment outlives recreate() and prevents a second
	    	// restart.
	    	AppLog.log("restarting: " + MainActivity.restartCount);
	    	
	    	MainActivity.restartCount += 1;
	    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	 activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	         activity.recreate();
    	}
    }
}
