/*
 * Re-sends NETWORK_DOWNLOAD_DATA when run, which makes the receiver start another AppListTask.
 */
package com.ixvozo.family.events;

class RetryTask implements Runnable { 
	final AppListTask task;
	
	RetryTask(AppListTask t){
		task = t;
	}
	
	public void run() { 
		AppEventReceiver.sendEvent(AppEvent.NETWORK_DOWNLOAD_DATA);
	} 
}
