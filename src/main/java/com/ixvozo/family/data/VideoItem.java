/*
 * Carries a playlist id, name and thumbnail bytes between components as a Parcelable;
 * writeToParcel and the Parcel constructor must handle the three fields in the same order, because
 * a Parcel is read back sequentially.
 */
package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoItem implements Parcelable{

	public String playlistId;
	public String playlistName;
	public byte[] thumbnail;

	public static final Parcelable.Creator CREATOR = new VideoItemCreator();
	
	public VideoItem(Parcel in) {
		playlistId = in.readString();
		playlistName = in.readString();
		// createByteArray returns null when a null array was written, so a missing thumbnail
		// survives the round trip.
		thumbnail = in.createByteArray();
	}
	
	public VideoItem(String playlistId, String playlistName, byte[] thumbnail) {
		this.playlistId = playlistId;
		this.playlistName = playlistName;
		this.thumbnail = thumbnail;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(playlistId);
		dest.writeString(playlistName);
		dest.writeByteArray(thumbnail);
	}
	
}
