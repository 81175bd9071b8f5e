/*
 * Keeps contact entries in the contact_info table, keyed by contact_id, converting between rows
 * and ContactInfo objects. open() must be called first to set the SQLiteDatabase handle that all
 * other methods use. insertContactInfo checks whether contact_id is present and then calls the
 * private update or insert, folding their results into one return code. The remaining methods look
 * up a contact by id, count or list all contacts, delete one or all, and read the highest value of
 * the id column.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoTableDAO {
	// Database fields
	private SQLiteDatabase database;
	private DBHealper dbHealper;

	public ContactInfoTableDAO(Context context) {
		dbHealper = new DBHealper(context);
	}

	public void open() {
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	/**
	 * The return code is a new row id (or -1 on failure) after an insert, 0 after an update that
	 * changed exactly one row, or the raw changed-row count otherwise; for example, contact 7
	 * already stored once makes update return 1, which becomes 0.
	 */
	public long insertContactInfo(ContactInfo contactInfo) {
		long resultID;

		Cursor cursor = database.query("contact_info", null,
				"contact_id=?",
				new String[] { String.valueOf(contactInfo.getContactID()) },
				null, null, null);
		// Only presence matters, so the cursor is closed right after the check.
		boolean exists = cursor.moveToFirst();
		cursor.close();

		if (exists) {
			resultID = update(contactInfo);
			if (resultID == 1) {
				resultID = 0;
			}

		} else {
			resultID = insert(contactInfo);
		}
		return resultID;
	}

	private long insert(ContactInfo contactInfo) {

		ContentValues values = new ContentValues();
		values.put("contact_id", contactInfo.getContactID());
		values.put("club_branch_id", contactInfo.getBranchID());
		values.put("member_id", contactInfo.getMemberID());
		values.put("contact_type", contactInfo.getContactType());
		values.put("contact_value", contactInfo.getContactValue());
		values.put("description", contactInfo.getDescription());
		// SQLite stores the boolean as 1 or 0, matching the == 1 test in
		// cursorToContactObjectData.
		values.put("is_made_public", contactInfo.isMadePublic());

		// Inserting Row
		return database.insert("contact_info", null,
				values);
	}

	/**
	 * Overwrites all columns of rows whose contact_id matches and returns how many changed.
	 */
	private long update(ContactInfo contactInfo) {
		ContentValues values = new ContentValues();

		String whereClause = "contact_id=?";
		String[] whereArgs = { String.valueOf(contactInfo.getContactID()) };
		values.put("contact_id", contactInfo.getContactID());
		values.put("club_branch_id", contactInfo.getBranchID());
		values.put("member_id", contactInfo.getMemberID());
		values.put("contact_type", contactInfo.getContactType());
		values.put("contact_value", contactInfo.getContactValue());
		values.put("description", contactInfo.getDescription());
		values.put("is_made_public", contactInfo.isMadePublic());

		// updating Row
		return database.update("contact_info", values,
				whereClause, whereArgs);
	}

	/**
	 * Sorts on the id column, which is separate from contact_id, and returns its largest value, or
	 * 0 when the table is empty.
	 */
	public long getLastInsertId() {

		long lastId = 0;
		String query = "SELECT id from contact_info order by id DESC limit 1";
		Cursor c = database.rawQuery(query, null);

		if (c != null && c.moveToFirst()) {
			lastId = c.getLong(0); // The 0 is the column index, we only
									// have 1 column, so the index is 0
		}

		c.close();
		return lastId;
	}

	/**
	 * A null where clause removes every contact row.
	 */
	public void clearallData() {
		database.delete("contact_info", null, null);
	}

	public void deleteContactByID(int contactID) {

		database.delete("contact_info", "contact_id=?",
				new String[] { String.valueOf(contactID) });

	}

	/**
	 * Returns the first row with this contact_id, or null when there is none.
	 */
	public ContactInfo findContactByID(int contactID) {

		ContactInfo Info = null;
		Cursor cursor = database.query("contact_info", null,
				"contact_id=?",
				new String[] { String.valueOf(contactID) }, null, null, null);
		if (cursor.moveToFirst()) {
			Info = cursorToContactObjectData(cursor);
		}

		// make sure to close the cursor
		cursor.close();
		return Info;
	}

	/**
	 * The count comes from getCount on a cursor over the whole table, which is 0 when the table is
	 * empty.
	 */
	public int findTotalNumberOfContact() {

		Cursor cursor = database.query("contact_info",
				null, null, null, null, null, null);
		int totalContact = cursor.getCount();

		// make sure to close the cursor
		cursor.close();
		return totalContact;
	}

	/**
	 * No ORDER BY is given, so list order is whatever SQLite returns; the list is empty when there
	 * are no rows.
	 */
	public List<ContactInfo> getAllContact() {
		List<ContactInfo> list = new ArrayList<ContactInfo>();

		Cursor cursor = database.query("contact_info", null,
				null,
				null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				list.add(cursorToContactObjectData(cursor));
			} while (cursor.moveToNext());
		}

		// make sure to close the cursor
		cursor.close();
		return list;
	}

	/**
	 * Expects the cursor on a row that has every column, as the null projection in both callers
	 * provides.
	 */
	private ContactInfo cursorToContactObjectData(Cursor cursor) {
		ContactInfo contactInfo = new ContactInfo();
		contactInfo
				.setContactID(cursor.getInt(cursor
						.getColumnIndex("contact_id")));
		contactInfo.setBranchID(cursor.getInt(cursor
				.getColumnIndex("club_branch_id")));
		contactInfo.setMemberID(cursor.getInt(cursor
				.getColumnIndex("member_id")));
		contactInfo.setContactType(cursor.getString(cursor
				.getColumnIndex("contact_type")));
		contactInfo.setContactValue(cursor.getString(cursor
				.getColumnIndex("contact_value")));
		contactInfo.setDescription(cursor.getString(cursor
				.getColumnIndex("description")));
		// booleans are stored as 1/0
		contactInfo.setMadePublic(cursor.getInt(cursor
				.getColumnIndex("is_made_public")) == 1);
		return contactInfo;
	}

}
