// Stand-in for the maker's shared string helpers.
package com.ixvozo.shared;

public class Strings {
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
