/*
 * Creates the read_unread_event table, which pairs an event id with read and active flags held as
 * text. onUpgrade logs the version change, then drops and recreates the table, clearing every
 * stored flag.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ReadUnreadEventTable {

public static final String TABLENAME = "read_unread_event";	

	public static final String EVENT_ID = "event_id";
	public static final String IS_READ_EVENT = "is_read_event";
	public static final String IS_ACTIVE_EVENT = "is_active_event";		
		
		
	/**
	 * event_id carries no UNIQUE constraint, so the database accepts several rows for the same
	 * event.
	 */
	private static final String sql = "CREATE TABLE "+ TABLENAME +"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ EVENT_ID + " INTEGER,"		
			+ IS_READ_EVENT + " TEXT,"
			+ IS_ACTIVE_EVENT + " TEXT"
			+")";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(ReadUnreadEventTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
	
}
