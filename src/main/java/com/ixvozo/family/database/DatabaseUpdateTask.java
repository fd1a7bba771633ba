/*
 * Runs the remote database check off the main thread: when checkRemoteUpdate reports a newer
 * server file, downloadDatabase fetches it into new_database, and an IOException is only printed.
 * The lifecycle overrides add nothing to AsyncTask's defaults.
 */
package com.ixvozo.family.database;

import android.os.AsyncTask;

import java.io.IOException;

class DatabaseUpdateTask extends AsyncTask<Void, Void, Void>{

	final GeneralDatabaseHelper helper;
	
	DatabaseUpdateTask(GeneralDatabaseHelper helper){
		this.helper = helper;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			if(helper.checkRemoteUpdate())
				helper.downloadDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    }
    
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
	}

}
