/*
 * Turns a JSON config string into AppItem objects with json-simple, copying eight string fields of
 * each entry in the top-level "apps" array. Failures are only logged, so the caller gets the items
 * built before the failure, never null.
 */
package com.ixvozo.family.config;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.ixvozo.family.data.AppItem;

import java.util.ArrayList;

public class ConfigParser {

	/**
	 * extract apps from json config
	 * 
	 * @param config
	 *            - json config
	 * @return list of apps
	 */
	public static ArrayList<AppItem> parseApps(String config) {
		JSONParser parser = new JSONParser();
		ArrayList<AppItem> apps = new ArrayList<AppItem>();

		try {
			JSONObject jsonObject = (JSONObject) parser.parse(config);
            // A missing "apps" key leaves appsArr null; the loop then throws and the generic catch
            // returns an empty list.
            JSONArray appsArr = (JSONArray) jsonObject.get("apps");

			for (Object appObj : appsArr) {

                // A non-object entry or a non-string field, such as a numeric rating 4.5, throws
                // ClassCastException and stops the loop.
                JSONObject json = (JSONObject) appObj;
				AppItem item = new AppItem();
				item.title = (String) json.get("productName");
				item.categoryName = (String) json.get("categoryName");
				item.description = (String) json.get("productDescription");
				item.packageName = (String) json.get("appId");
				item.clickUrl = (String) json.get("clickUrl");
				item.rating = (String) json.get("rating");
				item.iconUrl = (String) json.get("productThumbnail");
				item.price = (String) json.get("price");

				apps.add(item);

			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apps;

	}

}
