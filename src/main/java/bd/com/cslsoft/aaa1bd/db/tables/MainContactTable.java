/*
 * Defines the SQLite schema for the mail_contact table and the two hooks that build it. The
 * column-name constants let queries elsewhere use the same names as the CREATE statement, and
 * onUpgrade calls onCreate to rebuild the table after dropping it.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MainContactTable {
	public static final String TABLENAME = "mail_contact";
	
	public static final String PHONE = "phone";
	public static final String EXT = "ext";
	public static final String FAX = "fax";
	public static final String CELL = "cell";
	public static final String EMAIL = "email";
	public static final String WEB = "web";
	public static final String ADDRESS = "address";
	
	/**
	 * Rows get a generated integer id; ext is the only other numeric column, and every remaining
	 * column is TEXT.
	 */
	private static final String sql = "CREATE TABLE "+TABLENAME+"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CELL + " TEXT,"	
			+ PHONE + " TEXT,"
			+ FAX + " TEXT,"
			+ EXT + " INTEGER,"
			+ EMAIL + " TEXT,"
			+ WEB + " TEXT,"
			+ ADDRESS + " TEXT"
			+")";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(MainContactTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
}
