/*
 * Package names that addDefaultApps inserts at the front of the stored appList.
 */
package com.ixvozo.family.utils;

public final class DefaultApps {
	public static String[] defaultPackages = {"com.ixvozo.safecamera"};
}
