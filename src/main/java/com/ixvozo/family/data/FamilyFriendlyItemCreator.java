package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FamilyFriendlyItemCreator implements Parcelable.Creator {
	
	public FamilyFriendlyItem fromParcel(Parcel in) {
		return new FamilyFriendlyItem(in);
	 }

	 public FamilyFriendlyItem[] createArray(int arraySize) {
		 return new FamilyFriendlyItem[arraySize];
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
