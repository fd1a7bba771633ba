package com.ixvozo.family.config;

import b.a.a.c;

import com.ixvozo.family.data.AppItem;

import java.util.ArrayList;

/**
 * Reads the "apps" array of the config into AppItem objects.
 */
public class ConfigParser {

	/**
	 * extract apps from json config
	 * 
	 * @param config
	 *            - json config
	 * @return list of apps
	 */
	public static ArrayList<AppItem> parseApps(String config) {
		b.a.a.a.b_2 parser = new b.a.a.a.b_2();
		ArrayList<AppItem> apps = new ArrayList<AppItem>();

		try {
			c jsonObject = (c) parser.a(config);
            b.a.a.a_2 appsArr = (b.a.a.a_2) jsonObject.get("apps");

			for (Object appObj : appsArr) {

                c json = (c) appObj;
				AppItem item = new AppItem();
				item.productName = (String) json.get("productName");
				item.categoryName = (String) json.get("categoryName");
				item.productDescription = (String) json.get("productDescription");
				item.appId = (String) json.get("appId");
				item.clickUrl = (String) json.get("clickUrl");
				item.rating = (String) json.get("rating");
				item.productThumbnail = (String) json.get("productThumbnail");
				item.price = (String) json.get("price");

				apps.add(item);

			}

		} catch (b.a.a.a.c e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apps;

	}

}
