/*
 * Orders recommendations by appName, ignoring case, and falls back to case-sensitive order on ties
 * so that "Mail" and "mail" still get a fixed order. AppRecommendations.sortByName uses it.
 */
package com.ixvozo.family.utils;

import com.ixvozo.family.data.RecommendationItem;

import java.util.Comparator;

final class AppNameComparator implements Comparator<RecommendationItem> {
	public int compareNames(RecommendationItem r1, RecommendationItem r2) {
		String n1 = r1.appName;
		String n2 = r2.appName;
		int tmp = String.CASE_INSENSITIVE_ORDER.compare(n1, n2);
		if (tmp == 0) {
			tmp = n1.compareTo(n2);
		}
		return tmp;
	}

	@Override
	public int compare(RecommendationItem r1, RecommendationItem r2) {
		return compareNames(r1, r2);
	}
}
