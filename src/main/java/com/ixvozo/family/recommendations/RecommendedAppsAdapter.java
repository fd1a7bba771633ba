/*
 * Shows recommended apps with an icon, a rating, and either a price or an installed mark, and
 * reports shown and clicked events to Analytics per position. setItems supplies the list and sizes
 * the shown flags. getView binds each row and posts an AppShownLogger. A row click goes through
 * AppClickListener to openApp and logAppClick. openApp either opens the store page directly or
 * follows the item's click URL in this adapter's WebView using MarketRedirectClient.
 */
package com.ixvozo.family.recommendations;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvozo.family.FamilyApplication;
import com.ixvozo.family.R;
import com.ixvozo.family.data.AppItem;
import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.safevideos.analytics.Analytics;
import com.ixvozo.shared.AppLog;
import com.ixvozo.shared.Strings;
import com.ixvozo.toolkit.UID.UidProvider;

import java.util.ArrayList;

public class RecommendedAppsAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected ArrayList items;
	protected Resources resources;
	protected Context context;
	/**
	 * Each adapter has its own, so the WebView and the screen it was made for go together.
	 */
	private WebView webView;
	/**
	 * One flag per position, recreated by setItems. A flag becomes true once a shown event is sent
	 * or the row is clicked, and AppShownLogger then skips that position.
	 */
	boolean[] shown;
	/**
	 * Static, so every adapter shares it. openApp resets it before each click-URL load, and
	 * MarketRedirectClient counts followed URLs in it.
	 */
	static int redirectCount = 0;
	
	public RecommendedAppsAdapter(Context context) {
		super();
		
		items = new ArrayList();
		inflater = LayoutInflater.from(context);	
		this.context = context;
		this.resources = context.getResources();
		
		webView = new WebView(context);
	}	
		
	/**
	 * Posting to a Handler created on the calling thread delays the check and the logging until
	 * after the current getView returns.
	 */
	private void logAppShown(int position)
	{		
		Handler handler = new Handler();
		handler.post(new AppShownLogger(this, position));
	}
	
	private void bindView(int position, ItemViewHolder h) {	
		AppItem item = (AppItem) items.get(position);	
		h.title.setText(item.title);
		h.description.setText(item.description);
		// The rating is stored as a string and parsed here; for example, "4.5" gives four and a
		// half stars, while a non-numeric value throws NumberFormatException.
		h.ratingBar.setRating(Float.parseFloat(item.rating));
		
		// The thumbnail loader fills the icon from iconUrl. The click listener is replaced on each
		// bind so it matches this row's current item and position.
		FamilyApplication.getThumbnailLoader().load(item.iconUrl, h.icon);
		
		h.content.setOnClickListener(new AppClickListener(this, h, item, position));				
		
		if (h.inHomeApps) {
			h.priceText.setVisibility(View.GONE);
			h.installedText.setVisibility(View.VISIBLE);		
		}
		else {					
			h.priceText.setText(item.price);
			h.priceText.setVisibility(View.VISIBLE);
			h.installedText.setVisibility(View.GONE);
		}
	}
	
	void openApp(ItemViewHolder holder, AppItem item) {				
		WebView view = webView;
		if (!Strings.isNullOrEmpty(item.clickUrl)){
            view.setWebViewClient(new MarketRedirectClient(this));
            redirectCount = 0;
            view.loadUrl(item.clickUrl);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+item.packageName));
            context.startActivity(intent);
        }
	}
	
	/**
	 * Scans the current home apps one by one, comparing package names; getView runs this for every
	 * row.
	 */
	private boolean isInHomeApps(String packageName)
	{
		ArrayList<RecommendationItem> homeApps = FamilyApplication.getHomeApps();
		for (RecommendationItem item : homeApps){
			if (item.packageName.equals(packageName))
				return true;
		}
		
		return false;
	}
	
	public void setItems(ArrayList items) {
		this.items = items;	

		// The flags are recreated at the new size, so every item of a newly set list can be logged
		// as shown again.
		shown = new boolean[items.size()];
		
		notifyDataSetChanged();
	}		
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Sends the click event and marks the position as shown, so a later AppShownLogger for this
	 * position does nothing.
	 */
	final void logAppClick(int position) {	
		String uid = new UidProvider(context).getUid();		
		String appId = ((AppItem)getItem(position)).packageName;
		Analytics.trackEvent(context, "AppRecClicked", appId, uid.replace("-", "_"), null);
		shown[position] = true;
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_choose_recommended_apps, null);

			holder = new ItemViewHolder();
			holder.icon = (ImageView) AppLog.findView( convertView, R.id.image);
			holder.title = (TextView) AppLog.findView( convertView, R.id.title);
			holder.description = (TextView) AppLog.findView( convertView, R.id.desc);	
			holder.ratingBar = (RatingBar) AppLog.findView( convertView, R.id.ratingBar);				
			holder.content = (ViewGroup) AppLog.findView( convertView, R.id.content);
			holder.priceText = (TextView) AppLog.findView( convertView, R.id.text_price);
			holder.installedText = (TextView) AppLog.findView( convertView, R.id.text_installed);							
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Computed before bindView because bindView reads it to choose between the price and
		// installed labels.
		holder.inHomeApps = isInHomeApps(((AppItem)items.get(position)).packageName);							

		bindView(position, holder);
		
		// Runs on every getView, including rebinds while scrolling; the shown flags limit the
		// event to once per position.
		logAppShown(position);
		
		return convertView;
	}
}
