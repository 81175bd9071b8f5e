/*
 * Declares the off_day table, with one row per off-day period tied to a facility id. Begin and end
 * are stored as text and the day count as an integer. onUpgrade drops the table and reruns
 * onCreate, so stored periods are lost on a version change.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class OFFDayTable {
	public static final String TABLENAME = "off_day";
	public static final String OFF_DAY_ID = "off_day_id";
	public static final String FACILITY_ID = "facility_id";
	public static final String BEGIN = "begin";
	public static final String END = "end";
	/**
	 * Stored on its own; nothing here derives it from begin and end or checks it against them.
	 */
	public static final String NUMBER_OF_DAYS = "number_of_days";
	
	private static final String sql = "CREATE TABLE "+TABLENAME+"("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ OFF_DAY_ID + " INTEGER,"
			+ FACILITY_ID + " INTEGER,"
			+ BEGIN + " TEXT,"
			+ END + " TEXT,"
			+ NUMBER_OF_DAYS + " INTEGER"
			+ ")";
			
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(sql);
	}
	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
		      int newVersion) {
		Log.w(OFFDayTable.class.getName(), "Upgrading database from version "
		        + oldVersion + " to " + newVersion
		        + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
		onCreate(database);
	}
			
}
