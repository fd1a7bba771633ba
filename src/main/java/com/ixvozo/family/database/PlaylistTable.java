/*
 * Holds the content URI of the video_playlists table, under the same provider authority as package
 * rows.
 */
package com.ixvozo.family.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlaylistTable implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse( "content://" + RecommendationContentProvider.authority
                    + "/video_playlists" );
}
