/*
 * Reads and updates app recommendation rows and video playlist rows through the ContentResolver,
 * using the package_info and video_playlists URIs. Package rows carry the flags mInstalled, mView
 * and mClicked, and these act as shared state. getRecommendations and countRecommendations pick
 * only rows with mInstalled and mView at 0. markViewed, markInstalled and setInstalled set these
 * flags, while resetViews and setInstalled with false clear them, so the order of these calls
 * decides what is offered next. Recommendation reads take one featured row first and then page
 * through the rest with an offset and a limit. Every update is followed by notifyChange on the
 * package URI so that registered observers re-query.
 */
package com.ixvozo.family.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvozo.family.data.RecommendationItem;
import com.ixvozo.family.data.VideoItem;
import com.ixvozo.toolkit.UID.UidProvider;

import java.util.ArrayList;
import java.util.List;

public class RecommendationDao
{
    /**
     * The projection used by every full package read. Each reader finds columns by name through
     * getColumnIndex, so a name dropped from this array makes that lookup return -1 in the
     * readers.
     */
    static final String[] PACKAGE_COLUMNS = { "_id", "mPackageID", "mPackageName", "mName", "mCategoryID", "mIconUrl",
        "mPosition", "mDeveloper", "mRating", "mNrRatings", "mView", "mClicked", "mInstalled", "mDateUpdate",
        "mNrInstalls", "mImpressionID", "mAndroidVersions", "mPrice", "mIcon" };
    /**
     * The narrowest projection, used by countRecommendations, where only the number of rows
     * matters.
     */
    static final String[] ID_COLUMN = { "_id" };
    /**
     * The install-count threshold, bound as a selection argument in both getRecommendations and
     * countRecommendations. It is not final, so a new value takes effect on later calls.
     */
    static String MIN_INSTALLS = "750000";
    /**
     * The projection for playlist reads. The getPlaylist* methods read mPlaylistID, mName and
     * mIcon from it by name.
     */
    static final String[] PLAYLIST_COLUMNS = { "_id", "mPlaylistID", "mName", "mIcon" };

    /**
     * Builds the placeholder list for a SQL IN test, one "?" per bound value. For example, 3 gives
     * " IN (?,?,?)", and 0 gives " IN ()". The substring drops the trailing comma before the
     * closing bracket, and the caller must pass exactly valuesCount selection arguments.
     */
    public static String buildInClause( int valuesCount )
    {
        StringBuffer inClause = new StringBuffer();
        inClause.append( " IN (" );
        for (int i = 0; i < valuesCount; i++)
            inClause.append( "?," );

        String tmp = inClause.toString();
        inClause = new StringBuffer( tmp.substring( 0, tmp.length() - (valuesCount > 0 ? 1 : 0) ) + ")" );

        return inClause.toString();
    }

    /**
     * Returns the mName of the first row whose mPlaylistID matches. It returns an empty string
     * when the cursor is null or has no rows. String.valueOf on a null id binds the text "null".
     */
    public static String getPlaylistName( Context context, String playlistId )
    {
        String result = new String();
        ArrayList recItems = new ArrayList();

        String cond = "mPlaylistID== (?)";
        String[] condVals = new String[]
        { String.valueOf( playlistId ) };
        Cursor cursor = context.getContentResolver().query( PlaylistTable.CONTENT_URI, PLAYLIST_COLUMNS, cond, condVals,
                                                            null );

        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                result = cursor.getString( cursor.getColumnIndex( "mName" ) );
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Reads every playlist row, in the provider's default order, into one VideoItem per row. It
     * returns an empty list when the table is empty.
     */
    public static ArrayList getPlaylists( Context context )
    {
        ArrayList playlists = new ArrayList();

        Cursor cursor = context.getContentResolver().query( PlaylistTable.CONTENT_URI, PLAYLIST_COLUMNS, null, null,
                                                            null );
        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                // The cursor starts before the first row, so it must be moved before the first
                // read. Each pass then advances one row.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    String id = cursor.getString( cursor.getColumnIndex( "mPlaylistID" ) );
                    String name = cursor.getString( cursor.getColumnIndex( "mName" ) );
                    byte[] icon = cursor.getBlob( cursor.getColumnIndex( "mIcon" ) );

                    playlists.add( new VideoItem( id, name, icon ) );

                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        return playlists;
    }

    /**
     * Returns up to limit recommendations: a featured item, if one exists, followed by a page of
     * the rest ordered by mNrInstalls descending. For example, with offset 0 and limit 10, a
     * featured item leaves 9 slots, and if only 5 rows pass the filter the list holds 6 items. The
     * offset counts rows of the non-featured query, so the featured item is not part of paging.
     * The result is empty when the provider returns no cursor.
     */
    public static ArrayList getRecommendations( Context context, int offset, int limit )
    {
        String deviceUid = getDeviceUid( context );
        ArrayList recItems = new ArrayList();

        // A row qualifies only if it is not installed, has at least MIN_INSTALLS installs, is not
        // yet viewed and has an icon URL. The trailing space lets the featured exclusion be
        // appended directly.
        String cond = "mInstalled== (?) AND mNrInstalls >= (?) AND mView== (?) AND mIconUrl is not null ";
        String[] condVals = new String[]
        {
            "0", MIN_INSTALLS, "0" };
        String sort = "mNrInstalls DESC";

        Cursor cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, PACKAGE_COLUMNS, cond,
                                                            condVals, sort );
        if (cursor != null)
        {
            // The featured row is looked up only after the main query has returned a cursor, and
            // it shares the same device uid.
            RecommendationItem featured = getFeaturedItem( context, deviceUid );
            if (featured != null)
            {
                recItems.add( featured );
                // the featured item takes one of the requested slots, and the list leaves it out
                limit--;
                cursor.close();
                // The list is re-queried with the featured package excluded so that it cannot
                // appear twice. The bound arguments repeat the first three values in the same
                // order, followed by the featured package name.
                cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, PACKAGE_COLUMNS,
                                                             cond + "AND mPackageName<> (?)", new String[]
                                                             { "0", MIN_INSTALLS, "0", featured.packageName }, sort );
            }
            // Both readers build the same items from the same rows. Connectivity only chooses
            // which one runs, and readItemsFromCursor also closes the cursor itself.
            if (isNetworkConnected( context ))
                recItems.addAll( readItemsWithContext( context, cursor, offset, limit, deviceUid ) );
            else
            {
                recItems.addAll( readItemsFromCursor( cursor, offset, limit, deviceUid ) );
            }

            cursor.close();
        }
        return recItems;
    }

    /**
     * Copies the rows at positions from to from + limit − 1, clamped to the cursor size, into
     * RecommendationItem objects stamped with deviceUid. It leaves the cursor open, so the caller
     * must close it. An empty or null cursor gives an empty list.
     */
    private static ArrayList readItemsWithContext( Context context, Cursor c, int from, int limit, String deviceUid )
    {
        ArrayList items = new ArrayList();
        int recomCount = 0;
        int end = from + limit;
        int startPos = from;

        if ((c != null) && (c.getCount() != 0))
        {
            // Clamping keeps the loop inside the cursor. For example, with from 4, limit 10 and 8
            // rows, end drops from 14 to 8 and rows 4 to 7 are read.
            if (end >= c.getCount())
                end = c.getCount();

            // If startPos is at or past the row count, the loop test fails at once and nothing is
            // read.
            c.moveToPosition( startPos );
            while (startPos < c.getCount() && startPos < end)
            {
                // fields that are populated by DB
                String iconUrl = c.getString( c.getColumnIndex( "mIconUrl" ) );
                String packageName = c.getString( c.getColumnIndex( "mPackageName" ) );
                recomCount++;

                // set item details
                RecommendationItem item = new RecommendationItem( c.getInt( c.getColumnIndex( "mPackageID" ) ),
                                                                  packageName,
                                                                  c.getString( c.getColumnIndex( "mName" ) ),
                                                                  c.getString( c.getColumnIndex( "mCategoryID" ) ),
                                                                  iconUrl,
                                                                  c.getInt( c.getColumnIndex( "mPosition" ) ),
                                                                  c.getString( c.getColumnIndex( "mDeveloper" ) ),
                                                                  c.getDouble( c.getColumnIndex( "mRating" ) ),
                                                                  c.getLong( c.getColumnIndex( "mNrRatings" ) ),
                                                                  c.getInt( c.getColumnIndex( "mView" ) ),
                                                                  c.getInt( c.getColumnIndex( "mClicked" ) ),
                                                                  c.getInt( c.getColumnIndex( "mInstalled" ) ),
                                                                  c.getString( c.getColumnIndex( "mDateUpdate" ) ),
                                                                  c.getInt( c.getColumnIndex( "mNrInstalls" ) ),
                                                                  deviceUid,
                                                                  c.getString( c.getColumnIndex( "mAndroidVersions" ) ),
                                                                  c.getDouble( c.getColumnIndex( "mPrice" ) ),
                                                                  c.getBlob( c.getColumnIndex( "mIcon" ) ) );

                items.add( item );
                startPos++;
                c.moveToNext();
            }
        }
        return items;
    }

    /**
     * Reads the playlist rows whose mPlaylistID is in the given list. Ids that have no row are
     * simply absent from the result, and rows come back in the provider's order, not in the order
     * of the input list.
     */
    public static ArrayList getPlaylistsByIds( Context context, List videoPlaylistIds )
    {
        ArrayList items = new ArrayList();

        // Every element must be a String, because the typed toArray would otherwise throw
        // ArrayStoreException. The placeholder count equals the argument count because both come
        // from size().
        String[] args = (String[])videoPlaylistIds.toArray( new String[videoPlaylistIds.size()] );
        String cond = "mPlaylistID" + buildInClause( videoPlaylistIds.size() );

        Cursor cursor = context.getContentResolver().query( PlaylistTable.CONTENT_URI, PLAYLIST_COLUMNS, cond, args,
                                                            null );
        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    String id = cursor.getString( cursor.getColumnIndex( "mPlaylistID" ) );
                    String name = cursor.getString( cursor.getColumnIndex( "mName" ) );
                    byte[] icon = cursor.getBlob( cursor.getColumnIndex( "mIcon" ) );

                    items.add( new VideoItem( id, name, icon ) );

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return items;
    }

    /**
     * Does the same work as readItemsWithContext, but closes the cursor before returning. Its loop
     * is bounded only by the clamped end, so a start past the row count reads nothing.
     */
    private static ArrayList readItemsFromCursor( Cursor c, int from, int limit, String deviceUid )
    {
        ArrayList items = new ArrayList();
        int end = from + limit;
        int startPos = from;

        if (c != null)
        {
            if (c.getCount() != 0)
            {
                if (end >= c.getCount())
                    end = c.getCount();

                c.moveToPosition( startPos );
                while (startPos < end)
                {
                    RecommendationItem item = new RecommendationItem( c.getInt( c.getColumnIndex( "mPackageID" ) ),
                                                                      c.getString( c.getColumnIndex( "mPackageName" ) ),
                                                                      c.getString( c.getColumnIndex( "mName" ) ),
                                                                      c.getString( c.getColumnIndex( "mCategoryID" ) ),
                                                                      c.getString( c.getColumnIndex( "mIconUrl" ) ),
                                                                      c.getInt( c.getColumnIndex( "mPosition" ) ),
                                                                      c.getString( c.getColumnIndex( "mDeveloper" ) ),
                                                                      c.getDouble( c.getColumnIndex( "mRating" ) ),
                                                                      c.getLong( c.getColumnIndex( "mNrRatings" ) ),
                                                                      c.getInt( c.getColumnIndex( "mView" ) ),
                                                                      c.getInt( c.getColumnIndex( "mClicked" ) ),
                                                                      c.getInt( c.getColumnIndex( "mInstalled" ) ),
                                                                      c.getString( c.getColumnIndex( "mDateUpdate" ) ),
                                                                      c.getInt( c.getColumnIndex( "mNrInstalls" ) ),
                                                                      deviceUid,
                                                                      c.getString( c.getColumnIndex( "mAndroidVersions" ) ),
                                                                      c.getDouble( c.getColumnIndex( "mPrice" ) ),
                                                                      c.getBlob( c.getColumnIndex( "mIcon" ) ) );

                    items.add( item );
                    startPos++;
                    c.moveToNext();
                }
            }
            c.close();
        }
        return items;
    }

    /**
     * Flags a single package as installed or not installed. Uninstalling also resets mView to 0,
     * so the package again matches the recommendation filter, which requires both flags at 0.
     * Observers are notified after the update.
     */
    public static void setInstalled( Context context, String packageName, boolean installed )
    {
        String[] condVals = new String[]
        { packageName };
        final ContentValues values = new ContentValues();
        if (installed)
            values.put( "mInstalled", "1" );
        else
        {
            values.put( "mInstalled", "0" );
            values.put( "mView", "0" );
        }
        context.getApplicationContext().getContentResolver()
                        .update( PackageInfoTable.CONTENT_URI, values, "mPackageName= (?)", condVals );
        context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
    }

    /**
     * Replaces impression ids. All uninstalled rows are blanked first, then each item's
     * trackingLabel is written to its package row, with one update and one change notification per
     * item.
     */
    public static void setImpressionIds( Context context, ArrayList items )
    {
        // Clearing must come first, because blanking afterwards would erase the ids just written.
        // It touches only uninstalled rows, so installed rows that are not in items keep their
        // previous id.
        clearImpressionIds( context );
        for (int i = 0; i < items.size(); i++)
        {
            String[] condVals = new String[]
            { ((RecommendationItem)items.get( i )).packageName };

            final ContentValues values = new ContentValues();
            values.put( "mImpressionID", ((RecommendationItem)items.get( i )).trackingLabel );
            context.getApplicationContext().getContentResolver().update( PackageInfoTable.CONTENT_URI, values,
                                                                         "mPackageName== (?)", condVals );
            context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
        }
    }

    /**
     * Returns all rows with mInstalled at 1, sorted by mName ascending. The device-uid argument is
     * null here, unlike the recommendation readers, which pass the uid.
     */
    public static ArrayList getInstalledItems( Context context )
    {
        ArrayList items = new ArrayList();

        String[] condVals = new String[]
        { "1" };
        String sort = "mName ASC";

        Cursor cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, PACKAGE_COLUMNS,
                                                            "mInstalled= (?)", condVals, sort );
        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {

                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    // set item details
                    RecommendationItem item = new RecommendationItem( cursor.getInt( cursor.getColumnIndex( "mPackageID" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mPackageName" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mName" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mCategoryID" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mIconUrl" ) ),
                                                                      cursor.getInt( cursor.getColumnIndex( "mPosition" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mDeveloper" ) ),
                                                                      cursor.getDouble( cursor.getColumnIndex( "mRating" ) ),
                                                                      cursor.getLong( cursor.getColumnIndex( "mNrRatings" ) ),
                                                                      cursor.getInt( cursor.getColumnIndex( "mView" ) ),
                                                                      cursor.getInt( cursor.getColumnIndex( "mClicked" ) ),
                                                                      cursor.getInt( cursor.getColumnIndex( "mInstalled" ) ),
                                                                      cursor.getString( cursor.getColumnIndex( "mDateUpdate" ) ),
                                                                      cursor.getInt( cursor.getColumnIndex( "mNrInstalls" ) ),
                                                                      null, // impressionId not needed
                                                                      cursor.getString( cursor.getColumnIndex( "mAndroidVersions" ) ),
                                                                      cursor.getDouble( cursor.getColumnIndex( "mPrice" ) ),
                                                                      cursor.getBlob( cursor.getColumnIndex( "mIcon" ) ) );

                    items.add( item );
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return items;
    }

    // accept list of package names, return list of those present in the package table
    public static List getPackageNames( Context context, List packageNames )
    {
        // The cast requires every element to be a String. The result holds one entry per matching
        // row, not one per input name, and names with no row are left out.
        String[] args = (String[])packageNames.toArray( new String[packageNames.size()] );
        String cond = "mPackageName" + buildInClause( packageNames.size() );
        List resultList = new ArrayList();

        String columns[] =
        { "mPackageName" };

        Cursor cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, columns, cond, args, null );
        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    resultList.add( cursor.getString( cursor.getColumnIndex( "mPackageName" ) ) );
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return resultList;
    }

    /**
     * Sets mClicked to 1 for every row with this package name, then notifies observers. No other
     * flag is changed.
     */
    public static void markClicked( Context context, String packageName )
    {
        final ContentValues values = new ContentValues();
        values.put( "mClicked", "1" );
        String cond = "mPackageName== (?)";
        String[] condVals = new String[]
        { String.valueOf( packageName ) };

        context.getApplicationContext().getContentResolver().update( PackageInfoTable.CONTENT_URI, values, cond,
                                                                     condVals );

        context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
    }

    /**
     * Sets mView to 1 for each item's package, with one update and one notification per item. This
     * removes those packages from getRecommendations and countRecommendations until resetViews or
     * setInstalled with false clears the flag again.
     */
    public static void markViewed( Context context, ArrayList recommendations )
    {
        for (int i = 0; i < recommendations.size(); i++)
        {
            String[] condVals = new String[]
            { ((RecommendationItem)recommendations.get( i )).packageName };

            final ContentValues values = new ContentValues();
            values.put( "mView", "1" );
            context.getApplicationContext().getContentResolver().update( PackageInfoTable.CONTENT_URI, values,
                                                                         "mPackageName== (?)", condVals );
            context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
        }
    }

    /**
     * Returns the row for packageName, or null when there is none. If several rows match, the loop
     * keeps overwriting item, so the last row wins. Unlike the list readers, this also loads the
     * stored impression id.
     */
    public static RecommendationItem getItemByPackage( Context context, String packageName )
    {
        // Stays null unless at least one row matches. Each matching row replaces the previous
        // item.
        RecommendationItem item = null;

        String cond = "mPackageName= (?)";
        String[] condVals = new String[]
        { String.valueOf( packageName ) };
        Cursor cursor = context.getContentResolver()
                        .query( PackageInfoTable.CONTENT_URI, PACKAGE_COLUMNS, cond, condVals, null );
        if (cursor != null)
        {
            if (cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    // set item details
                    item = new RecommendationItem( cursor.getInt( cursor.getColumnIndex( "mPackageID" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mPackageName" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mName" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mCategoryID" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mIconUrl" ) ),
                                                   cursor.getInt( cursor.getColumnIndex( "mPosition" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mDeveloper" ) ),
                                                   cursor.getDouble( cursor.getColumnIndex( "mRating" ) ),
                                                   cursor.getLong( cursor.getColumnIndex( "mNrRatings" ) ),
                                                   cursor.getInt( cursor.getColumnIndex( "mView" ) ),
                                                   cursor.getInt( cursor.getColumnIndex( "mClicked" ) ),
                                                   cursor.getInt( cursor.getColumnIndex( "mInstalled" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mDateUpdate" ) ),
                                                   cursor.getInt( cursor.getColumnIndex( "mNrInstalls" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mImpressionID" ) ),
                                                   cursor.getString( cursor.getColumnIndex( "mAndroidVersions" ) ),
                                                   cursor.getDouble( cursor.getColumnIndex( "mPrice" ) ),
                                                   cursor.getBlob( cursor.getColumnIndex( "mIcon" ) ) );

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return item;
    }

    /**
     * Returns the UidProvider id with every hyphen turned into an underscore; for example,
     * "ab-cd-ef" becomes "ab_cd_ef". A null uid is returned as null.
     */
    public static String getDeviceUid( Context context )
    {
        String uid = new UidProvider( context ).getUid();
        return uid != null ? uid.replace( "-", "_" ) : uid;
    }

    /**
     * Batch version of setInstalled(true). One update covers every listed package through an IN
     * clause, followed by a single notification. mView is left unchanged.
     */
    public static void markInstalled( Context context, List packageNames )
    {
        String[] args = (String[])packageNames.toArray( new String[packageNames.size()] );
        String cond = "mPackageName" + buildInClause( packageNames.size() );

        final ContentValues values = new ContentValues();
        values.put( "mInstalled", "1" );
        context.getApplicationContext().getContentResolver().update( PackageInfoTable.CONTENT_URI, values, cond, args );

        // update registered observers
        context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
    }

    /**
     * Picks the row with the most installs among those that are uninstalled, unviewed, have an
     * icon URL and belong to category "22". Unlike the main list, this query has no MIN_INSTALLS
     * threshold. It returns null when no row qualifies and closes the cursor in both branches.
     */
    private static RecommendationItem getFeaturedItem( Context context, String deviceUid )
    {
        RecommendationItem item = null;

        String[] condVals = new String[]
        { "0", "0", "22" };

        String cond = "mInstalled== (?) AND mView== (?) AND mIconUrl is not null AND mCategoryID == (?)";
        String sort = "mNrInstalls DESC";
        Cursor cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, PACKAGE_COLUMNS, cond,
                                                            condVals, sort );
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                // Only this first row, the highest mNrInstalls under the sort, is used. The
                // remaining rows are ignored.
                cursor.moveToFirst();

                // fields that are populated by DB
                String categoryId = cursor.getString( cursor.getColumnIndex( "mCategoryID" ) );
                String iconUrl = cursor.getString( cursor.getColumnIndex( "mIconUrl" ) );
                String packageName = cursor.getString( cursor.getColumnIndex( "mPackageName" ) );

                // set item details
                item = new RecommendationItem( cursor.getInt( cursor.getColumnIndex( "mPackageID" ) ),
                                               packageName,
                                               cursor.getString( cursor.getColumnIndex( "mName" ) ),
                                               categoryId,
                                               iconUrl,
                                               cursor.getInt( cursor.getColumnIndex( "mPosition" ) ),
                                               cursor.getString( cursor.getColumnIndex( "mDeveloper" ) ),
                                               cursor.getDouble( cursor.getColumnIndex( "mRating" ) ),
                                               cursor.getLong( cursor.getColumnIndex( "mNrRatings" ) ),
                                               cursor.getInt( cursor.getColumnIndex( "mView" ) ),
                                               cursor.getInt( cursor.getColumnIndex( "mClicked" ) ),
                                               cursor.getInt( cursor.getColumnIndex( "mInstalled" ) ),
                                               cursor.getString( cursor.getColumnIndex( "mDateUpdate" ) ),
                                               cursor.getInt( cursor.getColumnIndex( "mNrInstalls" ) ),
                                               deviceUid,
                                               cursor.getString( cursor.getColumnIndex( "mAndroidVersions" ) ),
                                               cursor.getDouble( cursor.getColumnIndex( "mPrice" ) ),
                                               cursor.getBlob( cursor.getColumnIndex( "mIcon" ) ) );

                cursor.close();
            }
            else
                cursor.close();
        }

        return item;
    }

    /**
     * Sets mImpressionID to an empty string on uninstalled rows only. setImpressionIds calls it
     * before writing new ids.
     */
    public static void clearImpressionIds( Context context )
    {
        final ContentValues values = new ContentValues();
        values.put( "mImpressionID", "" );

        String[] condVals = new String[]
        { "0" };
        context.getApplicationContext().getContentResolver()
                        .update( PackageInfoTable.CONTENT_URI, values, "mInstalled= (?)", condVals );
        context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );
    }

    /**
     * Sets mView back to 0 on all uninstalled rows, which makes every previously viewed,
     * uninstalled package eligible for recommendations again.
     */
    public static void resetViews( Context context )
    {
        final ContentValues values = new ContentValues();
        values.put( "mView", "0" );

        String[] condVals = new String[]
        { "0" };
        context.getApplicationContext().getContentResolver()
                        .update( PackageInfoTable.CONTENT_URI, values, "mInstalled= (?)", condVals );
        context.getApplicationContext().getContentResolver().notifyChange( PackageInfoTable.CONTENT_URI, null );

    }

    /**
     * Counts rows that pass the same install, threshold and view filters as getRecommendations.
     * The icon test is mIconUrl <> 'emptyImage', and under SQL rules a null mIconUrl makes that
     * test fail, so null URLs are excluded too. The featured selection is not applied, so this
     * count can differ from what getRecommendations returns.
     */
    public static int countRecommendations( Context context )
    {
        String[] condVals = new String[]
        { "0", MIN_INSTALLS, "0", "emptyImage" };
        String cond = "mInstalled== (?) AND mNrInstalls >= (?) AND mView== (?) AND mIconUrl<> (?)";
        String sort = "mNrInstalls DESC";
        Cursor cursor = context.getContentResolver().query( PackageInfoTable.CONTENT_URI, ID_COLUMN, cond, condVals,
                                                            sort );
        int countAll = 0;

        if (cursor != null)
        {
            // The row count is read before close. A null cursor leaves the count at 0.
            countAll = cursor.getCount();
            cursor.close();
        }
        return countAll;
    }

    // true if either Wi-Fi or mobile data is available and connected
    private static boolean isNetworkConnected( Context context )
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService( Context.CONNECTIVITY_SERVICE );
        // getNetworkInfo returns null for a network type the device does not have. The null checks
        // treat that case as not connected, and the other network type decides the result.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
        return wifiInfo != null && wifiInfo.isAvailable()
                        && wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED
                        || mobileInfo != null && mobileInfo.isAvailable()
                        && mobileInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

}
