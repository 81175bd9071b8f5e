/*
 * Builds the message_info table, which stores incoming messages with their category, sender, body,
 * dates and read/active flags. onCreate runs the CREATE statement. onUpgrade ignores which
 * versions are involved, drops the table with all its rows, and calls onCreate to rebuild it
 * empty.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MessageTable {
	public static final String TABLENAME = "message_info";
	
	public static final String MESSAGE_ID = "message_id";
	public static final String MESSAGE_CATEGORY = "message_category";
	public static final String MESSAGE_FROM = "message_from";
	public static final String MESSAGE = "message";
	public static final String DATE = "date";
	public static final String EXPIRE_DATE = "expire_date";
	public static final String IS_READ_MESSAGE = "is_read_message";
	public static final String IS_ACTIVE_MESSAGE = "is_active_message";		
	/**
	 * Dates and the read/active flags are declared TEXT, so SQL comparisons and sorting on them
	 * work on strings; message_id is an integer kept apart from the autoincrement id.
	 */
	private static final String sql = "CREATE TABLE "+ TABLENAME +"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MESSAGE_ID + " INTEGER,"
			+ MESSAGE_CATEGORY + " TEXT,"		
			+ MESSAGE_FROM + " TEXT,"
			+ MESSAGE + " TEXT,"
			+ DATE + " TEXT,"
			+ EXPIRE_DATE + " TEXT,"
			+ IS_READ_MESSAGE + " TEXT,"
			+ IS_ACTIVE_MESSAGE + " TEXT"
			+")";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(MessageTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
}
