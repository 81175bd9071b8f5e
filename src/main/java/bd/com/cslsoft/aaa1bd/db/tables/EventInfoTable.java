/*
 * Defines the event_info table's column names and schema for DBHealper. An event row keeps its
 * date as event_date and also as separate event_day, event_month and event_time text columns.
 * Apart from the ids, duration is the only numeric field. Read state and active state are TEXT
 * columns on the same row.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EventInfoTable {
    public static final String TABLENAME = "event_info";
    public static final String EVENT_ID = "event_id";
    public static final String CLUB_BRANCH_ID = "club_branch_id";
    public static final String EVENT_TYPE = "event_type";
    public static final String DETAILS = "details";
    public static final String IS_REPETITIVE = "is_repetitive";
    public static final String IS_SPONSORED = "is_sponsored";
    public static final String EVENT_DATE = "event_date";
    public static final String EVENT_DAY = "event_day";
    public static final String EVENT_MONTH = "event_month";
    public static final String EVENT_TIME = "event_time";
    public static final String DURATION = "duration";
    public static final String EVENT_LOCATION = "event_location";
    public static final String EXPIRE_DATE = "expire_date";
    /**
     * Because this flag is stored on the event row, the onUpgrade rebuild resets it along with the
     * event data.
     */
    public static final String IS_READ_EVENT = "is_read_event";
    public static final String IS_ACTIVE_EVENT = "is_active_event";

    /**
     * Sixteen columns in all, counting id; no defaults are declared, so an insert that leaves out
     * a column stores NULL there.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + EVENT_ID + " INTEGER,"
            + CLUB_BRANCH_ID + " INTEGER,"
            + EVENT_TYPE + " TEXT,"
            + DETAILS + " TEXT,"
            + IS_REPETITIVE + " TEXT,"
            + IS_SPONSORED + " TEXT,"
            + EVENT_DATE + " TEXT,"
            + EVENT_DAY + " TEXT,"
            + EVENT_MONTH + " TEXT,"
            + EVENT_TIME + " TEXT,"
            + DURATION + " INTEGER,"
            + EVENT_LOCATION + " TEXT,"
            + EXPIRE_DATE + " TEXT,"
            + IS_READ_EVENT + " TEXT,"
            + IS_ACTIVE_EVENT + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Drops and recreates event_info, so every stored event and its flags are lost on any upgrade.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(EventInfoTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
