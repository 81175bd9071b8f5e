/*
 * Sets up staff_info, which holds staff members with their club branch id, name, designation and
 * department. onCreate runs the CREATE statement. onUpgrade logs the versions, drops the table and
 * calls onCreate, so no staff rows survive a version change.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class StaffInfoTable {
	public static final String TABLENAME="staff_info";
	
	public static final String STAFF_ID = "staff_id";
	public static final String CLUB_BRANCH_ID = "club_branch_id";
	public static final String STAFF_NAME = "staff_name";
	public static final String DESIGNATION ="designation";
	public static final String DEPARTMENT = "department";
	
	private static final String sql = "CREATE TABLE "+ TABLENAME +"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"	
			+ STAFF_ID + " INTEGER,"
			+ CLUB_BRANCH_ID + " INTEGER,"
			+ STAFF_NAME + " TEXT,"
			+ DESIGNATION + " TEXT,"
			+ DEPARTMENT + " TEXT"
			+")";
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
		  
	}
	  
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
	      int newVersion) {
	    Log.w(StaffInfoTable.class.getName(), "Upgrading database from version "
	        + oldVersion + " to " + newVersion
	        + ", which will destroy all old data");
	    // IF EXISTS lets the drop succeed even when the table is absent, so the onCreate call that
	    // follows starts with no table present.
	    database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
	    onCreate(database);
	  }
}
