/*
 * Provides the contact_info table's column names and schema, created from DBHealper.onCreate and
 * rebuilt from DBHealper.onUpgrade. Each row holds one contact_type and contact_value pair
 * alongside club_branch_id and member_id columns. is_made_public is TEXT, so its stored form is
 * whatever string the writer uses.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ContactInfoTable {
    public static final String TABLENAME = "contact_info";
    public static final String CONTACT_ID = "contact_id";
    public static final String CLUB_BRANCH_ID = "club_branch_id";
    public static final String MEMBER_ID = "member_id";
    public static final String CONTACT_TYPE = "contact_type";
    public static final String CONTACT_VALUE = "contact_value";
    public static final String DESCRIPTION = "description";
    public static final String IS_MADE_PUBLIC = "is_made_public";

    /**
     * Lower-case id here and upper-case ID in the banner tables are the same kind of key; SQLite
     * column names are case-insensitive.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONTACT_ID + " INTEGER,"
            + CLUB_BRANCH_ID + " INTEGER,"
            + MEMBER_ID + " INTEGER,"
            + CONTACT_TYPE + " TEXT,"
            + CONTACT_VALUE + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + IS_MADE_PUBLIC + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * The drop before the create is needed because sql has no IF NOT EXISTS; it discards all
     * stored contacts.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(ContactInfoTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
