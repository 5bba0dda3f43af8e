/*
 * Records where a downloaded file was stored, keyed by its url and an optional picture size, in
 * him_download_record, and looks that local path up again. saveRecord inserts one row per call.
 * findLocalPath queries on url and size together when a size is given, or on url alone otherwise,
 * and reads the path through the matching path mapper.
 */
package com.ixlavik.im.dao;

import android.content.ContentValues;
import android.content.Context;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.database.DatabaseManager;
import com.ixlavik.im.database.DatabaseSession;

/**
 * Class for the "download record" to read from or store to the database.
 *
 */
public class DownloadRecordDao {

	private static DownloadRecordDao instance = null;
	/**
	 * Static and shared by all methods; set by the constructor that the singleton runs once.
	 */
	private static DatabaseManager database = null;

	private DownloadRecordDao(Context context){
		database = DatabaseManager.getInstance(context, "");
	}

	public static DownloadRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadRecordDao(context);
		}
		return instance;
	}
	

    /**
     * Inserts without checking for an existing row, so the same url and size can be recorded more
     * than once. Returns the value from DatabaseSession.insert.
     */
    public long saveRecord(String url, String path, String size) {
        DatabaseSession db = DatabaseSession.getSession(database, false,
        		AppConfig.DB_NAME);
        ContentValues values = new ContentValues();
        values.put("down_url", url);
        values.put("down_path", path);
        values.put("down_pic_size", size);
        return db.insert("him_download_record", values);
    }
    
    public String findLocalPath(String url,String pictureSize) {
        String localPath=null;
        // A null url returns null before any session is opened.
        if(url==null)
            return localPath;
        DatabaseSession db = DatabaseSession.getSession(database, false,
        		AppConfig.DB_NAME);
        // A null or empty size takes the url-only branch. For example, findLocalPath(u, "") can
        // return a path saved for u under any size.
        if(pictureSize!=null && !pictureSize.equals("")){
            localPath = db.queryObject(
                new DownloadPathFallbackMapper(this),
                "select * from him_download_record where down_url=? and down_pic_size=?"
                , new String[] {url,pictureSize});
        }else{
            localPath = db.queryObject(
                new DownloadPathMapper(this),
                "select * from him_download_record where down_url=? ", new String[] {url});
        }

        // Null when no row matched, as well as for a null url.
        return localPath;
    }

}
