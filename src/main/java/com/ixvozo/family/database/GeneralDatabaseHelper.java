/*
 * Keeps the app's SQLite database file filled from a copy bundled as a raw resource or from a
 * zipped copy on an update server. Construction runs initialize, which overwrites the file with
 * the bundled copy after an install or app version change; otherwise it swaps in a waiting
 * new_database file or, once the week number has advanced, starts a DatabaseUpdateTask. That task
 * calls checkRemoteUpdate and then downloadDatabase, whose output is applied only at a later
 * start. State shared across runs lives in the AppFirstLaunchPrefs preferences.
 */
package com.ixvozo.family.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvozo.family.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.zip.ZipInputStream;

public class GeneralDatabaseHelper extends SQLiteOpenHelper{
	
	private static String generalDatabaseName = "general_database";
	private static String newDatabaseName = "new_database";
	/**
	 * Static and reset by each constructor call; every file helper builds its paths from it, so
	 * none of them may run before a helper exists.
	 */
	private static String databasePath;
	private static String databaseDir = "/databases/";
	private final Context context;
    private SQLiteDatabase database;
	
	public GeneralDatabaseHelper(Context context) throws IOException{
		// Version 1 with empty onCreate and onUpgrade: tables and rows come only from the copied
		// file, never from SQL run by this helper.
		super(context, generalDatabaseName, null, 1);
		
		databasePath = context.getFilesDir().getParent() + databaseDir;
		this.context = context;
		
		try{
			initialize();
		}catch(IOException e){
			//Do nothing
		}
	}
    	
    private boolean hasNewDatabase() {
		String newDatabaseFile = databasePath + newDatabaseName;
		File file = new File(newDatabaseFile);
		return file.exists();
	}
	  
	/**
	 * Returns true only when the database file exists and the stored DBversion equals the
	 * version_number string; every false path first stores the current version_number, and the two
	 * paths where the file already exists also set is_updated, so a following start with the file
	 * present returns true.
	 */
	private boolean isVersionCurrent() throws IOException {
		String generalDatabaseFile = databasePath + generalDatabaseName;
		File file = new File(generalDatabaseFile);
		SharedPreferences versionPrefs = context.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		
		if(!file.exists()){
			SharedPreferences.Editor editor = versionPrefs.edit();
			editor.putString("DBversion", context.getString(R.string.version_number));
			editor.commit();
			return false;
		}else{
			String version = versionPrefs.getString("DBversion", null);
			if(version == null){
				SharedPreferences.Editor editor = versionPrefs.edit();
				editor.putString("DBversion", context.getString(R.string.version_number));
				editor.putBoolean("is_updated", true);
				editor.commit();
				return false;
			}else if(version.equals(context.getString(R.string.version_number))){
				return true;
			}else{
				SharedPreferences.Editor editor = versionPrefs.edit();
				editor.putString("DBversion", context.getString(R.string.version_number));
				editor.putBoolean("is_updated", true);
				editor.commit();
				return false;
			}
		}

	}
	
	/**
	 * Copies the raw general_database resource over the database file in 1 KB chunks, reading it
	 * through a Resources object with default configuration rather than the device's current one.
	 */
	private void copyBundledDatabase() throws IOException{
		Configuration config = new Configuration();
		config.setToDefaults();
		Resources res = new Resources(context.getAssets(), null, config);
		InputStream myInput = res.openRawResource(R.raw.general_database);
		
		String outFileName = databasePath + generalDatabaseName;
		
		OutputStream myOutput = new FileOutputStream(outFileName);
		
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0){
			myOutput.write(buffer, 0, length);
		}
 
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
    /**
     * Overwrites general_database with the contents of new_database, then deletes new_database so
     * the next start does not apply it again.
     */
    private void replaceWithNewDatabase() throws IOException{
    	String oldDatabaseFile = databasePath + generalDatabaseName;
    	String newDatabaseFile = databasePath + newDatabaseName;
 
    	File newFile = new File(newDatabaseFile);
    	
    	InputStream myInput = new FileInputStream(newFile);
 
    	OutputStream myOutput = new FileOutputStream(oldDatabaseFile);
 
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer)) > 0){
    		myOutput.write(buffer, 0, length);
    	}
 
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    	
    	new File(newDatabaseFile).delete();
    }
    
    /**
     * Streams the zip from the family.update.url system property, or the built-in default, into
     * new_database, appending every entry's bytes in turn to that one file. getReadableDatabase
     * runs first so the databases folder exists before the output file is opened.
     */
    final void downloadDatabase() throws IOException{
        getReadableDatabase();
        URL url = new URL(System.getProperty("family.update.url", "http://203.0.113.10/FamilyCenter/general_database.zip"));
        URLConnection urlConnection = url.openConnection();
        InputStream myInput = urlConnection.getInputStream();
        String outFileName = databasePath + newDatabaseName;

        OutputStream myOutput = new FileOutputStream(outFileName);
        
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(myInput));
        // Set only after every entry has been read, so the finally block can tell a complete
        // download from one cut short by an IOException.
        boolean complete = false;
		try {
	        while (in.getNextEntry() != null){
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            byte[] buffer = new byte[1024];
	            int count;
	
	            while ((count = in.read(buffer)) != -1) 
	            {
	
	                myOutput.write(buffer, 0, count);
	
	            }
	        }
	        complete = true;
		} finally {
			in.close();
			myOutput.close();
			// a download cut short must not replace the working database at the next start, and
			// the next weekly check fetches it again
			if (!complete) {
				new File(outFileName).delete();
				context.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE).edit().remove("remoteDBStatus").commit();
			}
		}
        
        myInput.close();
    }
    
    /**
     * Returns true when the server file's Last-Modified time is newer than the one cached under
     * remoteDBStatus, caching the new time before any download. A failed request or a missing
     * header leaves 0, which is never newer. Example: cached 0, server 1700 gives true and caches
     * 1700; a repeat call with 1700 gives false.
     */
    final boolean checkRemoteUpdate(){
    	long remoteLastModified = 0;
		// setFollowRedirects is static, so this turns off redirect following for every
		// HttpURLConnection created later in the process, not just this one.
		HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(System.getProperty("family.update.url", "http://203.0.113.10/FamilyCenter/general_database.zip")).openConnection();
			remoteLastModified = con.getLastModified();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		
		SharedPreferences dbStatusPrefs = context.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
		long cachedLastModified = dbStatusPrefs.getLong("remoteDBStatus", 0);
		
		if(remoteLastModified > 0){
			if(remoteLastModified > cachedLastModified){
				SharedPreferences.Editor editor = dbStatusPrefs.edit();
				editor.putLong("remoteDBStatus", remoteLastModified);
				editor.commit();
			}
		}
		
		return remoteLastModified > cachedLastModified;
    }
    
    /**
     * When the version check fails, getReadableDatabase creates the file before
     * copyBundledDatabase overwrites it. Otherwise the background check starts only if an earlier
     * start stored a weekNumber and the current week of year exceeds it, e.g. stored 10, now 11;
     * storing the current week afterwards limits the check to once per week number.
     */
    public void initialize() throws IOException{
	    boolean isLatest = false;
	    	
	    try{
	    	isLatest = isVersionCurrent();
	    }catch (IOException e){
	    }
	    if(isLatest){	
	    	SharedPreferences dbUpdateStatusPrefs = context.getSharedPreferences("AppFirstLaunchPrefs", Context.MODE_PRIVATE);
	    	Calendar calendar = Calendar.getInstance();
	    	int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
	    	
	    	
	    	if(hasNewDatabase()){
	    		replaceWithNewDatabase();
	    	}else{
	        	int week = dbUpdateStatusPrefs.getInt("weekNumber", -1);
	        	if(week > -1){
	        		if(currentWeek > week){
	        			new DatabaseUpdateTask(this).execute();
	        		}
	        	}
	    	}
	    	
	    	SharedPreferences.Editor editor = dbUpdateStatusPrefs.edit();
	    	editor.putInt("weekNumber", currentWeek);
	    	editor.commit();
	    	
	    }else{
	    	this.getReadableDatabase();
	    	copyBundledDatabase();
	    }
	}
	
    @Override
	public synchronized void close() {
	       if(database != null)
	    	   database.close();
	       super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Do nothing
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Do nothing
	}
	
}
