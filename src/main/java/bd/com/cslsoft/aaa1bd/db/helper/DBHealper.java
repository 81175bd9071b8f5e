/*
 * Opens the app's SQLite database "AAA" at schema version 1 and hands all schema work to the table
 * classes. On the first open, each table class's onCreate builds its table. When VERSION is raised
 * above the stored version, each table class's onUpgrade is called in turn. The table classes
 * shown rebuild their table by dropping and recreating it, so an upgrade discards stored rows
 * instead of migrating them. A downgrade leaves the database untouched.
 */
package bd.com.cslsoft.aaa1bd.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import bd.com.cslsoft.aaa1bd.db.tables.BannerChildTable;
import bd.com.cslsoft.aaa1bd.db.tables.BannerMasterTable;
import bd.com.cslsoft.aaa1bd.db.tables.ContactInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.DocsTable;
import bd.com.cslsoft.aaa1bd.db.tables.EventInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.EventPosterTable;
import bd.com.cslsoft.aaa1bd.db.tables.ExtensionTable;
import bd.com.cslsoft.aaa1bd.db.tables.FacilityInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.FacilityServiceInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.ImageInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.MainContactTable;
import bd.com.cslsoft.aaa1bd.db.tables.MessageTable;
import bd.com.cslsoft.aaa1bd.db.tables.OFFDayTable;
import bd.com.cslsoft.aaa1bd.db.tables.ReadUnreadEventTable;
import bd.com.cslsoft.aaa1bd.db.tables.ReadUnreadMessageTable;
import bd.com.cslsoft.aaa1bd.db.tables.SponsorInfoTable;
import bd.com.cslsoft.aaa1bd.db.tables.StaffInfoTable;

public class DBHealper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper; changing it makes the app open a new, empty database
     * instead of the existing one.
     */
    private static final String DBNAME = "AAA";
    /**
     * Recorded in the database file; raising it is what triggers onUpgrade on the next open, so
     * while it stays 1, onUpgrade never runs.
     */
    private static final int VERSION = 1;

    public DBHealper(Context context) {
        // No database I/O happens here; the file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
        // runs.
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Runs once, when the database is first created, inside the transaction SQLiteOpenHelper
     * opens, so if any CREATE TABLE throws, none of the tables are kept. A new table class has to
     * be added both here and in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        BannerMasterTable.onCreate(db);
        BannerChildTable.onCreate(db);

        MessageTable.onCreate(db);

        DocsTable.onCreate(db);

        ImageInfoTable.onCreate(db);
        ContactInfoTable.onCreate(db);
        FacilityInfoTable.onCreate(db);
        FacilityServiceInfoTable.onCreate(db);

        ExtensionTable.onCreate(db);

        OFFDayTable.onCreate(db);

        MainContactTable.onCreate(db);
        StaffInfoTable.onCreate(db);
        SponsorInfoTable.onCreate(db);
        EventInfoTable.onCreate(db);
        ReadUnreadMessageTable.onCreate(db);
        ReadUnreadEventTable.onCreate(db);

        EventPosterTable.onCreate(db);

    }

    /**
     * Calls the same table classes as onCreate but in a different order; the order does not matter
     * because no table declares a reference to another.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BannerMasterTable.onUpgrade(db, oldVersion, newVersion);
        BannerChildTable.onUpgrade(db, oldVersion, newVersion);

        DocsTable.onUpgrade(db, oldVersion, newVersion);

        ImageInfoTable.onUpgrade(db, oldVersion, newVersion);
        ContactInfoTable.onUpgrade(db, oldVersion, newVersion);
        FacilityInfoTable.onUpgrade(db, oldVersion, newVersion);
        FacilityServiceInfoTable.onUpgrade(db, oldVersion, newVersion);

        ExtensionTable.onUpgrade(db, oldVersion, newVersion);

        OFFDayTable.onUpgrade(db, oldVersion, newVersion);
        MainContactTable.onUpgrade(db, oldVersion, newVersion);

        StaffInfoTable.onUpgrade(db, oldVersion, newVersion);
        MessageTable.onUpgrade(db, oldVersion, newVersion);

        EventInfoTable.onUpgrade(db, oldVersion, newVersion);
        ReadUnreadMessageTable.onUpgrade(db, oldVersion, newVersion);
        ReadUnreadEventTable.onUpgrade(db, oldVersion, newVersion);
        SponsorInfoTable.onUpgrade(db, oldVersion, newVersion);
        EventPosterTable.onUpgrade(db, oldVersion, newVersion);

    }

    // Downgrades keep the existing tables instead of failing like the default implementation.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println(" DBHealper - onDowngrade  is called! , not super called");
    }
}
