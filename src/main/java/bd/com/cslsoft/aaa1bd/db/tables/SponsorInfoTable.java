/*
 * Defines sponsor_info, which links a sponsor id to an event id and stores the sponsor's name,
 * logo link, logo bytes and expiry text. onCreate issues the CREATE statement. onUpgrade discards
 * the table, including any stored logo bytes, and rebuilds it through onCreate.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SponsorInfoTable {
	public static final String TABLENAME = "sponsor_info";
	
	public static final String SPONSOR_ID = "sponsor_id";
	public static final String EVENT_ID = "event_id";
	public static final String SPONSOR_NAME = "sponsor_name";
	public static final String SPONSOR_LOGO_LINK  = "sponsor_logo_link";
	/**
	 * The column it names is sponsor_logo_binary, declared BLOB so raw image bytes can sit beside
	 * the text link.
	 */
	public static final String SPONSOR_LOGO_BINARY_DATA = "sponsor_logo_binary";
	public static final String EXPIRE_DATE  = "expire_date";
	
	private static final String sql = "CREATE TABLE "+TABLENAME+"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ SPONSOR_ID + " INTEGER,"	
			+ EVENT_ID + " INTEGER,"
			+ SPONSOR_NAME + " TEXT,"
			+ SPONSOR_LOGO_LINK + " TEXT,"
			+ SPONSOR_LOGO_BINARY_DATA + " BLOB,"
			+ EXPIRE_DATE + " TEXT"
			+")";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(SponsorInfoTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
}
