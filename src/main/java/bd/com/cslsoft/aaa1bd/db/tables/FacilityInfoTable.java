/*
 * Supplies the facility_info table's column names and schema, which DBHealper runs on create and
 * on upgrade. Opening hours and every fee column are TEXT, so arithmetic or range comparisons on
 * them have to parse the stored strings. number_of_images is INTEGER.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FacilityInfoTable {
    public static final String TABLENAME = "facility_info";
    public static final String FACILITY_ID = "facility_id";
    public static final String CLUB_BRANCH_ID = "club_branch_id";
    public static final String EC_ID = "ec_id";
    public static final String FACILITY_NAME = "facility_name";
    public static final String FACILITY_DESCRIPTION = "facility_description";
    public static final String LOCATION = "location";
    public static final String HOURS_FROM = "hours_from";
    public static final String HOURS_TO = "hours_to";
    public static final String FEES = "fees";
    public static final String DAILY_FEES = "daily_fees";
    public static final String MONTHLY_FEES = "monthly_fees";
    public static final String YEARLY_FEES = "yearly_fees";
    /**
     * Only a stored count; nothing here ties it to rows in image_location.
     */
    public static final String NUMBER_OF_IMAGES = "number_of_images";
    public static final String IS_BOOKABLE = "is_bookable";

    /**
     * Fifteen columns, counting id; facility_id is not unique, so the same facility can be stored
     * more than once.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FACILITY_ID + " INTEGER,"
            + CLUB_BRANCH_ID + " INTEGER,"
            + EC_ID + " INTEGER,"
            + FACILITY_NAME + " TEXT,"
            + FACILITY_DESCRIPTION + " TEXT,"
            + LOCATION + " TEXT,"
            + HOURS_FROM + " TEXT,"
            + HOURS_TO + " TEXT,"
            + FEES + " TEXT,"
            + DAILY_FEES + " TEXT,"
            + MONTHLY_FEES + " TEXT,"
            + YEARLY_FEES + " TEXT,"
            + NUMBER_OF_IMAGES + " INTEGER,"
            + IS_BOOKABLE + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Rebuilding empties facility_info but leaves facility_service_info to its own onUpgrade,
     * which DBHealper calls separately.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(FacilityInfoTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
