/*
 * A Runnable that BaseActivity.showToast posts with a 2000 ms delay; when it runs, it cancels the
 * toast it was built with.
 */
package com.ixvozo.family.utils;

import android.widget.Toast;

class ToastDismisser implements Runnable {
		 
	    final BaseActivity owner;
	    final Toast toast;
	 
	    ToastDismisser(BaseActivity owner, Toast toast) {
	        this.owner = owner;
	        this.toast = toast;
	    }
	 
	    @Override
	    public void run() {
	        toast.cancel();
	    }
	}
