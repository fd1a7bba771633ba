/*
 * Loads an app's icon off the main thread and then sets it on the row holder. It sets the icon
 * only if the holder still shows the position the task was started for.
 */
package com.ixvozo.family.recommendations;

import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class IconLoadTask extends AsyncTask<String, Void, Drawable> {

	private String packageName;
	private PackageManager packageManager;
	private int position;
	private ChooseAppsViewHolder holder;
	
	public IconLoadTask(String packageName, int position, ChooseAppsViewHolder holder, PackageManager manager) {
		this.holder = holder;
		this.packageManager = manager;
		this.packageName = packageName;
		this.position = position;
	}
	
    @Override
    protected Drawable doInBackground(String... params) {
        return loadIcon(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
    	showIcon(result);
    }
    
    /**
     * If the package is not found the result is null, and showIcon then clears the icon of a row
     * that is still at that position.
     */
    protected Drawable loadIcon(String... params) {       
    	Drawable drawable = null;
        try {
			drawable = packageManager.getApplicationIcon(packageName);
		} catch (NameNotFoundException e) {			
			e.printStackTrace();
		}
        return  drawable;
    }
    
    protected void showIcon(Drawable icon) {
    	// A row rebound to another position has a different holder.position, so the newer icon is
    	// not overwritten by this late result.
    	if (holder.position == position)
    	{
    		holder.icon.setImageDrawable(icon);            	
    	}		    
    }
}
