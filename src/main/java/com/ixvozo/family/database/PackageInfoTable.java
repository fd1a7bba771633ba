/*
 * Holds the content URI of the package_info table under the provider authority, with BaseColumns
 * ids.
 */
package com.ixvozo.family.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PackageInfoTable implements BaseColumns
{
    public static final Uri CONTENT_URI = Uri.parse( "content://" + RecommendationContentProvider.authority
                    + "/package_info" );
}
