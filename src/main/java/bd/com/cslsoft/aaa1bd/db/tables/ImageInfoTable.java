/*
 * Declares the image table, stored under the name image_location, and creates or rebuilds it for
 * DBHealper. A row holds an image URL and image data, plus spouse variants of both, and several
 * nullable id columns for member, staff, facility, event and sponsor.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ImageInfoTable {
    /**
     * The table name differs from the class name, so hand-written SQL must use image_location.
     */
    public static final String TABLENAME = "image_location";
    public static final String IMAGE_LOCATION_ID = "image_location_id";
    public static final String MEMBER_ID = "member_id";
    public static final String EC_ID = "ec_id";
    public static final String STAFF_ID = "staff_id";
    public static final String FACILITY_ID = "facility_id";
    public static final String CLUB_EVENT_ID = "club_event_id";
    public static final String SPONSOR_ID = "sponsor_id";
    public static final String IMAGE_URL = "image_url";
    public static final String SPOUSE_IMAGE_URL = "spouse_image_url";
    public static final String IMAGE_DATA = "image_data";
    public static final String SPOUSE_IMAGE_DATA = "spouse_image_data";
    public static final String IS_ACTIVE = "is_active";

    /**
     * LONG is not a SQLite type keyword. A declared type containing none of INT, CHAR, CLOB, TEXT,
     * BLOB, REAL, FLOA or DOUB gets NUMERIC affinity, so image_location_id still stores whole
     * numbers as integers. The image data columns are TEXT, not BLOB.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + IMAGE_LOCATION_ID + " LONG,"
            + MEMBER_ID + " INTEGER,"
            + EC_ID + " INTEGER,"
            + STAFF_ID + " INTEGER,"
            + FACILITY_ID + " INTEGER,"
            + CLUB_EVENT_ID + " INTEGER,"
            + SPONSOR_ID + " INTEGER,"
            + IMAGE_URL + " TEXT,"
            + SPOUSE_IMAGE_URL + " TEXT,"
            + IMAGE_DATA + " TEXT,"
            + SPOUSE_IMAGE_DATA + " TEXT,"
            + IS_ACTIVE + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Drops and recreates the table, discarding all stored image data on any upgrade.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(ImageInfoTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
