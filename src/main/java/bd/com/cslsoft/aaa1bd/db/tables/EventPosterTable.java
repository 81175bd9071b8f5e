/*
 * Declares the event_poster table, each row holding a poster title, a link and the poster's bytes,
 * and creates or rebuilds it when DBHealper asks.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EventPosterTable {
    public static final String TABLENAME = "event_poster";
    public static final String POSTER_ID = "poster_id";
    public static final String EVENT_ID = "event_id";
    public static final String POSTER_TITLE = "poster_title";
    public static final String POSTER_LINK = "poster_link";
    /**
     * The constant's name and the column name differ: the column is poster_binary. It is the only
     * BLOB column in this table, so its values are written and read as byte arrays.
     */
    public static final String POSTER_BINARY_DATA = "poster_binary";

    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + POSTER_ID + " INTEGER,"
            + EVENT_ID + " INTEGER,"
            + POSTER_TITLE + " TEXT,"
            + POSTER_LINK + " TEXT,"
            + POSTER_BINARY_DATA + " BLOB"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Rebuilding discards the stored poster bytes along with every other row.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(EventPosterTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
