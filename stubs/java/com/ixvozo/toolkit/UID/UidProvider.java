// Stand-in for the maker's toolkit UID provider: a random UUID made once and kept in the app's preferences.
package com.ixvozo.toolkit.UID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UidProvider {
	private final SharedPreferences prefs;

	public UidProvider(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("toolkit_uid", Context.MODE_PRIVATE);
	}

	public synchronized String getUid() {
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
