package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoItem implements Parcelable{

	public String title;
	public String url;
	public byte[] thumbnail;

	public static final Parcelable.Creator CREATOR = new VideoItemCreator();
	
	public VideoItem(Parcel in) {
		title = in.readString();
		url = in.readString();
		thumbnail = in.createByteArray();
	}
	
	public VideoItem(String title, String url, byte[] thumbnail) {
		this.title = title;
		this.url = url;
		this.thumbnail = thumbnail;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
		dest.writeByteArray(thumbnail);
	}
	
}
