/*
 * Declares the docs table: the column names callers use, plus the CREATE TABLE text that onCreate
 * runs. date and expire_date are TEXT, so filtering or sorting on them in SQL only works if every
 * writer uses a form that orders correctly as text.
 */
package bd.com.cslsoft.aaa1bd.db.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DocsTable {
    public static final String TABLENAME = "docs";
    public static final String DOC_ID = "doc_id";
    public static final String CLUB_BRANCE_ID = "club_brance_id";
    public static final String DOC_TYPE = "doc_type";
    public static final String DOC_DESCRIPTION = "doc_description";
    public static final String DOC_FILE_NAME = "doc_file_name";
    public static final String DOC_FILE_LOCATION = "doc_file_location";
    public static final String DATE = "date";
    public static final String EXPIRE_DATE = "expire_date";

    /**
     * All data columns are nullable and unconstrained; the autoincrement id is the only key.
     */
    private static final String sql = "CREATE TABLE " +
            TABLENAME
            + "("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + DOC_ID + " INTEGER,"
            + CLUB_BRANCE_ID + " INTEGER,"
            + DOC_TYPE + " TEXT,"
            + DOC_DESCRIPTION + " TEXT,"
            + DOC_FILE_NAME + " TEXT,"
            + DOC_FILE_LOCATION + " TEXT,"
            + DATE + " TEXT,"
            + EXPIRE_DATE + " TEXT"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(sql);
    }

    /**
     * Any version change empties docs, because the table is dropped and rebuilt from sql.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(DocsTable.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        onCreate(database);
    }
}
