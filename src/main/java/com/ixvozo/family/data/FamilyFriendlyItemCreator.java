/*
 * Rebuilds RecommendationItem objects from a Parcel and allocates typed arrays of them; the two
 * Parcelable.Creator overrides just forward to these typed helper methods.
 */
package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FamilyFriendlyItemCreator implements Parcelable.Creator {
	
	public RecommendationItem fromParcel(Parcel in) {
		return new RecommendationItem(in);
	 }

	 public RecommendationItem[] createArray(int arraySize) {
		 return new RecommendationItem[arraySize];
	 }

	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
}
