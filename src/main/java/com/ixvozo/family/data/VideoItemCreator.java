/*
 * Parcelable.Creator that unparcels VideoItem objects through VideoItem's Parcel constructor and
 * sizes VideoItem arrays; VideoItem.CREATOR holds an instance of it.
 */
package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemCreator implements Parcelable.Creator {
	
	public VideoItem fromParcel(Parcel in) {
		return new VideoItem(in);
	 }

	 public VideoItem[] createArray(int arraySize) {
		 return new VideoItem[arraySize];
	 }

	@Override
	public Object createFromParcel(Parcel src) {
		return fromParcel(src);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
