/*
 * Lists the home apps with an icon, a label and a checkbox, and keeps the user's chosen packages
 * both in memory and in the comma-joined "appList" preference. A background thread running
 * LoadAppsTask fills apps, loads the selection and sorts with this adapter as comparator, then
 * signals RefreshHandler to redraw. reloadApps does the same steps on the calling thread. Rows
 * bind through ChooseAppsViewHolder, and icons arrive later through IconLoadTask. The three Select
 * listeners keep the checkbox, selectedPackages and the preference in step.
 */
package com.ixvozo.family.recommendations;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.shared.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter listing the available apps with an icon for each of them
 */
public class ChooseAppsAdapter extends BaseAdapter implements Comparator {


	private LayoutInflater inflater;
    /**
     * Null until the load thread or reloadApps assigns it; getCount reports 0 until then.
     */
    ArrayList apps;
	Context context;
    private PackageManager packageManager;
    private Resources resources;
	protected SharedPreferences preferences;
	/**
	 * Package names currently checked. The comparator reads it to order rows, bindView reads it to
	 * restore each checkbox, and the Select listeners write to it.
	 */
	ArrayList selectedPackages = new ArrayList();;
	
	public ChooseAppsAdapter(Context context, SharedPreferences pref) {		
		this.inflater = LayoutInflater.from(context);

		this.context = context;
        this.resources = context.getResources();
        this.packageManager = context.getPackageManager();

        this.preferences = pref;
        
        // The handler is built here, so its messages are handled on the thread that creates the
        // adapter. The load thread only signals it once sorting is done.
        Handler handler = new RefreshHandler(this);
        new Thread(new LoadAppsTask(this, this, handler)).start();
	}	
	
	/**
	 * Fills a row that may be recycled. Type -1 is the camera entry, whose name and icon come from
	 * resources. Other items are looked up in PackageManager for their label, and the description
	 * shows only when type is not 0.
	 */
	private void bindView(int position, ChooseAppsViewHolder h) {		
		RecommendationItem item = (RecommendationItem) apps.get(position);
		h.position = position;
		
        try {
        	if (item.type == -1)
        	{
        		h.description.setTypeface(AppLog.getTypeface());
        		h.description.setVisibility(View.VISIBLE);
        		h.name.setText(resources.getString(R.string.camera_appname));
        		Drawable icon = resources.getDrawable(R.drawable.ic_camera_launcher);
        		h.icon.setImageDrawable(icon);
        	}
        	else
        	{
	        	final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(item.packageName, 0);
	            
	        	h.name.setText(packageManager.getApplicationLabel(applicationInfo));
	            
	            if (item.type != 0)
	            {
	            	h.description.setTypeface(AppLog.getTypeface());
	            	h.description.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	h.description.setVisibility(View.GONE);
	            }
	
	            // The icon fetched here only decides whether to start IconLoadTask. The icon
	            // actually shown is loaded again off the main thread and dropped if the row has
	            // since been bound to another position.
	            final Drawable drawable = packageManager.getApplicationIcon(item.packageName);	            
	            
	            if (drawable != null) {
	            	new IconLoadTask(item.packageName, position, h, packageManager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);            	            	
	            }	                         
        	}
            
            
        }
        catch (NameNotFoundException e) {
			e.printStackTrace();
			// a recycled row must not keep the previous app's name and icon
			h.name.setText(item.appName);
			h.icon.setImageDrawable(null);
		}
        
        // The checkbox is cleared first and then checked again only for a selected package,
        // because a recycled row can arrive still checked from another item.
        if (h.checkBox.isChecked())
        	h.checkBox.toggle();
        
        if (selectedPackages.contains(item.packageName))
        {
        	h.checkBox.toggle();
        }
        
        // Listeners are replaced on every bind so they refer to the item now in this row.
        h.container.setOnClickListener(new SelectOnTextClickListener(this, h, item));
        h.icon.setOnClickListener(new SelectOnImageClickListener(this, h, item));
        h.checkBox.setOnClickListener(new SelectOnCheckClickListener(this, h, item));      
	}
		
	//this method will return if the application is in the selected list
	private boolean isSelected(String packageName)
	{
		return selectedPackages.contains(packageName);
	}
	
	/**
	 * Label of each item for sorting; the camera entry uses its resource string, and a package that
	 * no longer resolves keeps its stored name.
	 */
	private int compareByLabel(RecommendationItem item1, RecommendationItem item2)
	{
		ApplicationInfo applicationInfo1 = null;
		ApplicationInfo applicationInfo2 = null;
		String label1 = item1.appName;
		String label2 = item2.appName;
		
		try 
		{
			if (item1.type == -1)
				label1 = resources.getString(R.string.camera_appname);
			else
			{	
				applicationInfo1 = packageManager.getApplicationInfo(item1.packageName, 0);				
				label1 = packageManager.getApplicationLabel(applicationInfo1).toString();
			}
			if (item2.type == -1)
				label2 = resources.getString(R.string.camera_appname);
			else
			{	
				applicationInfo2 = packageManager.getApplicationInfo(item2.packageName, 0);
				label2 = packageManager.getApplicationLabel(applicationInfo2).toString();
			}
		} 
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
	       
	    // Both lookups share one try block, so a failed lookup for item1 leaves item2 on its
	    // stored name as well. The result is plain case-sensitive String order.
	    return label1.compareTo(label2);
	}
	
	// this method will order the list of apps. first, the selected apps, then the rest in a alphabetical order
	public int compareItems(RecommendationItem o1, RecommendationItem o2) {
	   
		String packageName1 = o1.packageName;
		String packageName2 = o2.packageName;
		
	    // Selected items sort before unselected ones, and each group is ordered by label. For
	    // example, a selected "Zoo" comes before an unselected "Art".
	    if (!isSelected(packageName1))
	    	if (!isSelected(packageName2))
	    		return compareByLabel(o1, o2);
	    	else
	    		return 1;
	    else
	    	if (isSelected(packageName2))
	    		return compareByLabel(o1, o2);
	    	else
	    		return -1;
	}
	
	//reload the apps
	public void reloadApps()
	{		
		// Same steps as LoadAppsTask but on the calling thread, so the adapter is notified
		// directly. loadSelection must run before the sort because the comparator reads
		// selectedPackages.
		FamilyApplication.refreshHomeApps();
		apps = FamilyApplication.getHomeApps();
		loadSelection();
		Collections.sort(apps, this);
		
		notifyDataSetChanged();
	}
	
	//update the checked app list in the preferences
	public void updateSelection(String packageName, String action)
	{
		// Rebuilds the stored list by splitting on commas, adding or removing one name, and
		// joining again. Any action other than "add" or "remove" writes the list back unchanged.
		String pref = preferences.getString("appList", "");
		ArrayList list = new ArrayList();		
		// With nothing stored, the split yields a single empty string, so adding "a" stores ",a".
		list.addAll(Arrays.asList(pref.split(",")));
		
		if (action.equals("add"))
		{
			if (!list.contains(packageName))
				list.add(packageName);
		}
		else
		{
			if (action.equals("remove"))
			{
				if (list.contains(packageName))
					list.remove(packageName);
			}
		}
		
		String str = "";
		
		// Joins with commas and no trailing separator; removing the only entry stores the empty
		// string.
		for (int i = 0; i < list.size(); i++)
		{
			if (i == 0)
				str = (String) list.get(i);
			else
				str += "," + list.get(i);
		}
		
		Editor edit = preferences.edit();
		
		edit.putString("appList", str);
		edit.commit();
	}
	
	// load the list of selected apps
	public void loadSelection()
	{
		// The null default tells "never saved" apart from an empty string. Entries are appended to
		// selectedPackages without clearing it first.
		String pref = preferences.getString("appList", null);
		
		if (pref != null) 
			selectedPackages.addAll(Arrays.asList(pref.split(",")));		
	}	
	
	/**
	 * Raw Comparator entry used by Collections.sort; every element of apps must be a
	 * RecommendationItem for the cast to succeed.
	 */
	public int compare(Object o1, Object o2)
	{
		return compareItems((RecommendationItem)o1, (RecommendationItem)o2);
	}
	
	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}
	
	/**
	 * Rows take their item from apps by position in bindView rather than through this method.
	 */
	@Override
	public Object getItem(int aPosition) {
		return null;
	}
	
	@Override
	public long getItemId(int aPosition) {
		return aPosition;
	}
	
	
	@Override
	public View getView(int aPosition, View aView, ViewGroup aParent) {
		ChooseAppsViewHolder holder;
		// Child views are looked up and cached in the tag only for a new row; recycled rows reuse
		// the holder and are fully rebound.
		if (aView == null) {
			aView = inflater.inflate(R.layout.choose_apps_list_item, null);

			holder = new ChooseAppsViewHolder();
			holder.icon = (ImageView) aView.findViewById(R.id.image);
			holder.name = (TextView) aView.findViewById(R.id.name);
			holder.description = (TextView) aView.findViewById(R.id.desc);
			holder.checkBox = (CheckBox) aView.findViewById(R.id.checkbox_meat);
			holder.container = (LinearLayout) aView.findViewById(R.id.appText);

			
			aView.setTag(holder);
		} else {
			holder = (ChooseAppsViewHolder) aView.getTag();
		}

		bindView(aPosition, holder);
		
		return aView;
	}
}
