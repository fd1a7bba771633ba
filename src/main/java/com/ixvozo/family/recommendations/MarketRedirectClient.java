package com.ixvozo.family.recommendations;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MarketRedirectClient extends WebViewClient {

	final RecommendedAppsAdapter adapter;

	MarketRedirectClient(RecommendedAppsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ( url.contains("market://")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			adapter.context.startActivity(intent);
		}else{
			// openApp resets this static counter to 0. URLs one to six are loaded; the seventh
			// (counter 7, above 6) and later ones are dropped. Returning true stops the WebView
			// from loading the URL itself.
			RecommendedAppsAdapter.redirectCount++;

			if (RecommendedAppsAdapter.redirectCount > 6){
				return true;
			}else{
				view.loadUrl(url);    		
			}
		}

		return true;   	
	}
}
