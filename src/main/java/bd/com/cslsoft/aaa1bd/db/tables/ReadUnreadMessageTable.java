/*
 * Has the same shape as the event flag table but is keyed by message_id: read_unread_message keeps
 * per-message read and active flags as text. onUpgrade empties it by dropping the table and
 * calling onCreate again.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ReadUnreadMessageTable {
	
	public static final String TABLENAME = "read_unread_message";
	
	public static final String MESSAGE_ID = "message_id";
	public static final String IS_READ_MESSAGE = "is_read_message";
	public static final String IS_ACTIVE_MESSAGE = "is_active_message";
	
	/**
	 * message_id carries no UNIQUE constraint, so the database accepts duplicate rows for one
	 * message.
	 */
	private static final String sql = "CREATE TABLE "+ TABLENAME +"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"			
			+ MESSAGE_ID + " INTEGER,"				
			+ IS_READ_MESSAGE + " TEXT,"
			+ IS_ACTIVE_MESSAGE + " TEXT"
			+")";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(ReadUnreadMessageTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    // IF EXISTS keeps the upgrade from failing when the table was never created.
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
}
