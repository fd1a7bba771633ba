/*
 * Exposes the package_info and video_playlists tables of the helper's database through content
 * URIs under the authority built from the package name. onCreate builds the URI matcher and the
 * shared GeneralDatabaseHelper; query, update and delete map each matched URI to its table and
 * reject any other URI with IllegalArgumentException. update and delete call notifyChange on the
 * URI that query registers its cursors with, so open cursors learn of changes.
 */
package com.ixvozo.family.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.IOException;

public class RecommendationContentProvider extends ContentProvider {
	
    /**
     * Static and null until onCreate runs, since that is where both are assigned.
     */
    public static String authority;
    private static UriMatcher uriMatcher;
    public static final int PACKAGES = 0;
    public static final int VIDEOS = 1;
	private static GeneralDatabaseHelper databaseHelper;
   
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int returnValue;
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	
    	switch(uriMatcher.match(uri)){
    		case PACKAGES:
    			// A null selection deletes every row of the table; the returned count is the
    			// number of rows removed.
    			returnValue = db.delete("package_info", selection, selectionArgs);
                break;
    		case VIDEOS:
    			returnValue = db.delete("video_playlists", selection, selectionArgs);
                break;
            default:  
            	throw new IllegalArgumentException("UNKNOW URI" + uri);
    	}
    	
        getContext().getContentResolver().notifyChange(uri, null);
        return returnValue;
    }

    @Override
    public String getType(Uri uri) {
    	// Both codes map to a dir MIME type, so each URI stands for a set of rows.
    	switch(uriMatcher.match(uri)){
            case PACKAGES:  
            	return "vnd.android.cursor.dir/vnd.recommendationclient.package_info";
            case VIDEOS:
            	return "vnd.android.cursor.dir/vnd.recommendationclient.video_playlists";
            default:
            	throw new IllegalArgumentException("UNSUPORTED URI" + uri);
    	}
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
    	// Null values return the given URI without opening the database.
    	if(values == null)
    		return uri;

        SQLiteDatabase db = null;
        try
        {
            db = databaseHelper.getWritableDatabase();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	// If the writable database cannot be opened, the caller gets null.
        	return null;
        }
        if(db != null)
        {
            db.beginTransaction();
            try {
                db.setTransactionSuccessful();
            } catch (OutOfMemoryError e) {
            	e.printStackTrace();
            }
            catch(Exception e){
            	e.printStackTrace();
            }
            finally {
                db.endTransaction();
            }
        }
        return uri;

    }
    
    @Override
    public boolean onCreate() {
    	// The matcher only recognises URIs whose authority equals this package-derived string, so
    	// the provider's declared authority must match it.
    	authority = getContext().getPackageName() + ".RecommendationContentProvider";
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	uriMatcher.addURI(authority, "package_info", PACKAGES);
    	uriMatcher.addURI(authority, "video_playlists", VIDEOS);
        try {
			// Constructing the helper runs initialize, so the provider's creation may copy the
			// bundled database file or start an update check.
			databaseHelper = new GeneralDatabaseHelper(getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        
        switch(uriMatcher.match(uri)){
            case PACKAGES:  
                queryBuilder.setTables("package_info");
                break;
            case VIDEOS:  
                queryBuilder.setTables("video_playlists");	
                break;
            default:
            	throw new IllegalArgumentException("UNKNOWN URI: " + uri);
    	}

        Cursor cursor = queryBuilder.query(
                databaseHelper.getReadableDatabase(), 
                projection, 
                selection, 
                selectionArgs, 
                null, 
                null, 
                sortOrder);

        // Registering the query URI lets the notifyChange calls in update and delete reach this
        // cursor's observers.
        if(cursor != null)
        	cursor.setNotificationUri(getContext().getContentResolver(), uri);
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	int returnValue;
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
    	switch(uriMatcher.match(uri)){
    		case PACKAGES:
    			// Returns the number of rows changed; a null selection updates every row.
    			returnValue = db.update("package_info", values, selection, selectionArgs);
                break;
    		case VIDEOS:
    			returnValue = db.update("video_playlists", values, selection, selectionArgs);
                break;
            default:  
            	throw new IllegalArgumentException("UNKNOWN URI" + uri);
    	}
    	
        getContext().getContentResolver().notifyChange(uri, null);
    	return returnValue;
    }
    
}
