/*
 * Carries one recommended app between components as a Parcelable. writeToParcel writes all
 * eighteen fields and the Parcel constructor reads them back one by one in that same order,
 * because a parcel holds only values, not field names; adding, removing or reordering a field
 * means changing both lists together, or every later field reads the wrong value.
 */
package com.ixvozo.family.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecommendationItem implements Parcelable{

	/** mPackageID of a database row; -1 is the camera entry, 0 another launcher app. */
	public int type;
	public String packageName;
	public String appName;
	public String categoryId;
	public String iconUrl;
	public int position;
	public String developer;
	public double rating;
	public long ratingCount;
	public int viewed;
	public int clicked;
	/** mInstalled: 1 when the package is on the device. */
	public int installStatus;
	public String dateUpdated;
	public int installCount;
	/** mImpressionID: the label sent with the recommendation's analytics events. */
	public String trackingLabel;
	public String androidVersions;
	public double price;
	public byte[] icon;

	public static final Parcelable.Creator CREATOR = new RecommendationItemCreator();
	
	/**
	 * Rebuilds an item from a parcel written by writeToParcel; each read must match the type and
	 * place of its write, for example the readLong of ratingCount right after the readDouble of
	 * rating.
	 */
	public RecommendationItem(Parcel in) {
		type = in.readInt();
		packageName = in.readString();
		appName = in.readString();
		categoryId = in.readString();
		iconUrl = in.readString();
		position = in.readInt();
		developer = in.readString();
		rating = in.readDouble();
		ratingCount = in.readLong();
		viewed = in.readInt();
		clicked = in.readInt();
		installStatus = in.readInt();
		dateUpdated = in.readString();
		installCount = in.readInt();
		trackingLabel = in.readString();
		androidVersions = in.readString();
		price = in.readDouble();
		icon = in.createByteArray();
	}
	
	/**
	 * Parameters follow the parcel's field order.
	 */
	public RecommendationItem(int type, String packageName, String appName, String categoryId, String iconUrl,
			int position, String developer, double rating, long ratingCount, int viewed, int clicked,
			int installStatus, String dateUpdated, int installCount, String trackingLabel,
			String androidVersions, double price, byte[] icon) {
		this.type = type;
		this.packageName = packageName;
		this.appName = appName;
		this.categoryId = categoryId;
		this.iconUrl = iconUrl;
		this.position = position;
		this.developer = developer;
		this.rating = rating;
		this.ratingCount = ratingCount;
		this.viewed = viewed;
		this.clicked = clicked;
		this.installStatus = installStatus;
		this.dateUpdated = dateUpdated;
		this.installCount = installCount;
		this.trackingLabel = trackingLabel;
		this.androidVersions = androidVersions;
		this.price = price;
		this.icon = icon;
	}
	
	@Override
	public int describeContents() {
		// 0: the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(packageName);
		dest.writeString(appName);
		dest.writeString(categoryId);
		dest.writeString(iconUrl);
		dest.writeInt(position);
		dest.writeString(developer);
		dest.writeDouble(rating);
		dest.writeLong(ratingCount);
		dest.writeInt(viewed);
		dest.writeInt(clicked);
		dest.writeInt(installStatus);
		dest.writeString(dateUpdated);
		dest.writeInt(installCount);
		dest.writeString(trackingLabel);
		dest.writeString(androidVersions);
		dest.writeDouble(price);
		// Written last, as the array's length and then its bytes; a null icon is written as a null
		// array, which createByteArray reads back as null.
		dest.writeByteArray(icon);
	}
	
}
