package com.ixvozo.family.data;

/**
 * One kid-friendly app of the config server's "apps" list (see ConfigParser).
 */
public final class AppItem {

	public String title;
	public String categoryName;
	public String description;
	public String packageName;
	public String clickUrl;
	public String rating;
	public String iconUrl;
	public String price;

}
