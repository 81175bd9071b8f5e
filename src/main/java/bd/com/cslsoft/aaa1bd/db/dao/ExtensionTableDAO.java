/*
 * Stores rows of the extension table, each linking member, facility and facility-service ids to a
 * string value. Every method uses an SQLiteDatabase handle that open() assigns, so open() must
 * come first. Lookup, update and delete take the name of the column to match as a string and bind
 * only the id value, so callers choose which column acts as the key. insertextension chains a
 * lookup with an update or an insert. cursorToExtensionData turns rows back into Extension objects
 * for the readers.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.Extension;

import java.util.ArrayList;
import java.util.List;

public class ExtensionTableDAO {

    private DBHealper dbHealper;
    private SQLiteDatabase database;

    public ExtensionTableDAO(Context context) {
        dbHealper = new DBHealper(context);

    }

    public void open() {
        database = dbHealper.getWritableDatabase();
    }

    public void close() {
        database.close();

    }

    public long insertextension(Extension mInfo, String selection, int selectionID) {
        // Upsert on the caller-chosen column. With a match it updates every matching row and turns
        // a count of exactly 1 into 0: one updated row returns 0, two return 2. With no match it
        // returns the new row id, or -1 if the insert fails.
        long resultID = 0;

        // selection is spliced into the SQL as a column name, so it must name a column of
        // extension; only selectionID is bound as an argument.
        Cursor cursor = database.query("extension", null, selection + "=?", new String[]{String.valueOf(selectionID)}, null, null, null);

        if (cursor.moveToFirst()) {
            resultID = update(mInfo, selection, selectionID);
            if (resultID == 1) {
                resultID = 0;
            }
        } else {
            resultID = insert(mInfo);
        }
        cursor.close();
        return resultID;
    }

    private long insert(Extension mInfo) {
        ContentValues values = new ContentValues();
        values.put("member_id", mInfo.getMemberID());
        values.put("facility_id", mInfo.getFacilityID());
        values.put("facility_service_id", mInfo.getFacilityServiceID());
        values.put("extension_value", mInfo.getExtensionValue());

        return database.insert("extension", null, values);
    }

    private long update(Extension mInfo, String selection, int selectionID) {

        // Overwrites all four columns in every row that matches, not just the first one found.
        ContentValues values = new ContentValues();
        String whereClause = selection + "=?";
        String[] whereArgs = {String.valueOf(selectionID)};

        values.put("member_id", mInfo.getMemberID());
        values.put("facility_id", mInfo.getFacilityID());
        values.put("facility_service_id", mInfo.getFacilityServiceID());
        values.put("extension_value", mInfo.getExtensionValue());


        return database.update("extension", values, whereClause, whereArgs);
    }

    public long getLastInsertId() {
        long id = 0;
        // Takes the largest value in the id column, or 0 when the table is empty.
        String query = "SELECT id from extension order by id DESC limit 1";
        Cursor c = database.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            id = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        c.close();
        return id;
    }

    public void clearallData() {
        database.delete("extension", null, null);
    }


    public void deleteExtensionByID(String selection, int selectionID) {

        // Deletes every row that matches, not only one.
        database.delete("extension", selection + "=?", new String[]{String.valueOf(selectionID)});

    }

    public Extension findExtensionByID(String selection, int selectionID) {
        // Returns the first matching row in cursor order, or null when none match.
        Extension Info = null;

        Cursor cursor = database.query("extension", null, selection + "=?", new String[]{String.valueOf(selectionID)}, null, null, null);
        if (cursor.moveToFirst()) {
            Info = cursorToExtensionData(cursor);
        }
        cursor.close();
        return Info;
    }

    public int findTotalNumberOfExtension() {
        Cursor cursor = database.query("extension", null, null, null, null, null, null);
        int totalExtension = cursor.getCount();
        cursor.close();
        return totalExtension;
    }


    public List<Extension> getAllExtionsion() {
        List<Extension> mList = new ArrayList<Extension>();

        Cursor cursor = database.query("extension", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Extension extension = cursorToExtensionData(cursor);
                mList.add(extension);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mList;
    }


    private Extension cursorToExtensionData(Cursor cursor) {

        // The table's id column is not copied, so objects read here carry no row id.
        Extension extension = new Extension();

        extension.setMemberID(cursor.getInt(cursor.getColumnIndex("member_id")));
        extension.setFacilityID(cursor.getInt(cursor.getColumnIndex("facility_id")));
        extension.setFacilityServiceID(cursor.getInt(cursor.getColumnIndex("facility_service_id")));
        extension.setExtensionValue(cursor.getString(cursor.getColumnIndex("extension_value")));

        return extension;
    }
}
