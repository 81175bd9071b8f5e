/*
 * Declares facility_service_info, where each row names one service under a facility_id with its
 * own hours and fee columns, and creates or rebuilds the table for DBHealper.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FacilityServiceInfoTable {
    public static final String TABLENAME = "facility_service_info";
    /**
     * The only link from a service to its facility; no foreign key is declared, so deleting a row
     * from facility_info leaves these rows in place.
     */
    public static final String FACILITY_ID = "facility_id";
    public static final String SERVICE_NAME = "service_name";
    public static final String HOURS_FROM = "hours_from";
    public static final String HOURS_TO = "hours_to";
    public static final String DAILY_FEES = "daily_fees";
    public static final String MONTHLY_FEES = "monthly_fees";
    public static final String YEARLY_FEES = "yearly_fees";

    /**
     * Hours and fees are TEXT, the same as the matching columns in facility_info.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FACILITY_ID + " INTEGER,"
            + SERVICE_NAME + " TEXT,"
            + HOURS_FROM + " TEXT,"
            + HOURS_TO + " TEXT,"
            + DAILY_FEES + " TEXT,"
            + MONTHLY_FEES + " TEXT,"
            + YEARLY_FEES + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Drops and recreates the table on any version change, losing every stored service.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(FacilityServiceInfoTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
