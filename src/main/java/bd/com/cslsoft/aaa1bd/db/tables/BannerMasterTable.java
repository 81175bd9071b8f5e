/*
 * Holds the banner_master table's column names and schema for DBHealper to create and rebuild.
 * Dates and the active flag are stored as TEXT, so comparing them in SQL depends on the string
 * form the writer uses. Counts, sequence and durations are INTEGER.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BannerMasterTable {
    public static final String TABLENAME = "banner_master";
    public static final String BR_ID = "br_id";
    public static final String BR_NAME = "br_name";
    public static final String BR_SEQUENCE = "br_sequence";
    public static final String DISPLAY_PAGE = "display_page";
    public static final String DISPLAY_FREQUENCY = "display_frequency";
    /**
     * The stored column name is total_number_of_page, not one derived from this constant's name,
     * so code that reads this column should use the constant.
     */
    public static final String TOTAL_NUMBER_OF_IMAGE = "total_number_of_page";
    public static final String ANIMATION_DURATION = "animation_duration";
    public static final String BR_START_DATE = "br_start_date";
    public static final String BR_END_DATE = "br_end_date";
    public static final String IS_ACTIVE = "is_active";
    public static final String UPDATED_DATE = "updated_date";

    /**
     * Nothing makes br_id unique, so storing the same banner twice produces two rows with
     * different ID values.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BR_ID + " INTEGER,"
            + BR_NAME + " TEXT,"
            + BR_SEQUENCE + " INTEGER,"
            + DISPLAY_PAGE + " INTEGER,"
            + DISPLAY_FREQUENCY + " INTEGER,"
            + TOTAL_NUMBER_OF_IMAGE + " INTEGER,"
            + ANIMATION_DURATION + " INTEGER,"
            + BR_START_DATE + " TEXT,"
            + BR_END_DATE + " TEXT,"
            + IS_ACTIVE + " TEXT,"
            + UPDATED_DATE + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * The version numbers are only logged; any upgrade empties the table and rebuilds it from sql.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(BannerMasterTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
