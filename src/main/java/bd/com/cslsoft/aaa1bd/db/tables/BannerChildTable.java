/*
 * Defines the banner_child table's column names and CREATE TABLE statement, and creates or
 * rebuilds that table when DBHealper asks. Rows carry a br_id and an image_sequence, with no
 * constraint making them unique or tying them to banner_master.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BannerChildTable {
    public static final String TABLENAME = "banner_child";
    public static final String BR_ID = "br_id";
    public static final String CHILD_ID = "child_id";
    public static final String IMAGE_SEQUENCE = "image_sequence";
    public static final String BR_IMAGE_FILENAME = "br_image_filename";
    public static final String BR_IMAGE_LOCATION = "br_image_location";
    public static final String BR_IMAGE_FILE = "br_image_file";
    public static final String LINK_URL = "link_url";

    /**
     * The ID surrogate key is AUTOINCREMENT, so row ids are not reused after deletes; every other
     * column accepts NULL.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BR_ID + " INTEGER,"
            + CHILD_ID + " INTEGER,"
            + IMAGE_SEQUENCE + " INTEGER,"
            + BR_IMAGE_FILENAME + " TEXT,"
            + BR_IMAGE_LOCATION + " TEXT,"
            + BR_IMAGE_FILE + " TEXT,"
            + LINK_URL + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Drops and then recreates the table, discarding every row whatever the two version numbers
     * are. The drop must come first because sql has no IF NOT EXISTS and would fail on an existing
     * table.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(BannerChildTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
