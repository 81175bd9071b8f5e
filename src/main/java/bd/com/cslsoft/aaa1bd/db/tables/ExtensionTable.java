/*
 * Declares the extension table's columns and creates or rebuilds the table for DBHealper. Each row
 * pairs an extension_value with member_id, staff_id, facility_id and facility_service_id columns,
 * all nullable, so a row can fill in only the ids that apply.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ExtensionTable {
    public static final String TABLENAME = "extension";
    public static final String MEMBER_ID = "member_id";
    public static final String STAFF_ID = "staff_id";
    public static final String FACILITY_ID = "facility_id";
    public static final String FACILITY_SERVICE_ID = "facility_service_id";
    public static final String EXTENSION_VALUE = "extension_value";

    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MEMBER_ID + " INTEGER,"
            + STAFF_ID + " INTEGER,"
            + FACILITY_ID + " INTEGER,"
            + FACILITY_SERVICE_ID + " INTEGER,"
            + EXTENSION_VALUE + " TEXT"
            + ")";

    /**
     * Throws if extension already exists, because the statement has no IF NOT EXISTS; this is why
     * onUpgrade drops the table first.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Logs the version change, then empties and rebuilds the table.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(ExtensionTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
