package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.StaffInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * open must be called before any other method, otherwise database is null.
 */
public class StaffTableDAO {
	private SQLiteDatabase database;
	private DBHealper dbHealper;
	public StaffTableDAO(Context context){
		dbHealper = new DBHealper(context);
	}
	// open connection with database
	public void open() {
		database = dbHealper.getWritableDatabase();
	}
	
	//close connection with database
	public void close() {
		database.close();
	}

	// for insert a staff info. StaffInfo Class is in the model.
	// First it checks whether the staff info exist or not. If exist then update
	// the info. Or insert a new record.
	public long insertStaffInfo(StaffInfo staffInfo) {
		long resultID = 0;
		String selctQuery = "staff_id=?";
		String[] filterValue = { String.valueOf(staffInfo.getStaffID()) };
		Cursor cursor = database.query("staff_info", null, selctQuery,
				filterValue, null, null, null);

		// Rows are matched on staff_id, not on the table's id column. A match is overwritten with
		// every field from staffInfo.
		if (cursor.moveToFirst()) {
			resultID = update(staffInfo);
			// update returns the count of rows changed. One row becomes 0, so 0 means updated. A
			// new insert returns its row id, or -1 on failure. Other counts pass through
			// unchanged.
			if (resultID == 1)
				resultID= 0;
		} else {
			resultID = insert(staffInfo);
		}
		cursor.close();

		return resultID;
	}

	// insert staff info
	private long insert(StaffInfo mInfo) {
		ContentValues values = new ContentValues();

		values.put("staff_id", mInfo.getStaffID());
		values.put("club_branch_id", mInfo.getClubBranchID());
		values.put("staff_name", mInfo.getStaffName());
		values.put("designation", mInfo.getDesignation());
		values.put("department", mInfo.getDepartment());

		return database.insert("staff_info", null, values);
	}

	// Update
	private long update(StaffInfo mInfo) {
		ContentValues values = new ContentValues();

		String whereClause = "staff_id=?";
		String[] whereArgs = { String.valueOf(mInfo.getStaffID()) };

		values.put("staff_id", mInfo.getStaffID());
		values.put("club_branch_id", mInfo.getClubBranchID());
		values.put("staff_name", mInfo.getStaffName());
		values.put("designation", mInfo.getDesignation());
		values.put("department", mInfo.getDepartment());

		return database.update("staff_info", values, whereClause,
				whereArgs);
	}
	/**
	 * Returns the largest id in staff_info, or 0 when the table is empty.
	 */
	public long getLastInsertId() {
		long fetchId = 0;
		String query = "SELECT id from staff_info order by id DESC limit 1";

		Cursor c = database.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			fetchId = c.getLong(0);

		}
		c.close();
		return fetchId;
	}

	// clear all data from staff info table
	public void clearallData() {
		database.delete("staff_info", null, null);
	}

	// delete staff Info by Id
	public void deleteStaffByID(int staffID) {

		database.delete("staff_info",
				"staff_id=?", new String[] { String
						.valueOf(staffID) });
	}

	// Get StaffInfo by ID
	public StaffInfo findStaffByID(int staffID) {

		StaffInfo staffInfo = null;
		String[] filterValue = { String.valueOf(staffID) };
		String selctQuery = "staff_id=?";
		Cursor cursor = database.query("staff_info", null, selctQuery,
				filterValue, null, null, null);
		// Only the first row with this staff_id is mapped. null is returned when none exists.
		if (cursor.moveToFirst()) {
			staffInfo = cursorToStaffInfoData(cursor);

		}

		// Close the cursor
		cursor.close();

		return staffInfo;
	}

	// get total number of staff
	public int findTotalNumberOfStaff() {
		int totalStaff = 0;

		Cursor cursor = database.query("staff_info", null, null, null, null,
				null, null);
		totalStaff = cursor.getCount();
		cursor.close();

		return totalStaff;
	}

	// return arrayList of StaffInfo
	public List<StaffInfo> getAllStaff() {
		List<StaffInfo> list = new ArrayList<StaffInfo>();

		// No ORDER BY is given, so order follows SQLite. An empty table gives an empty list, never
		// null.
		Cursor cursor = database.query("staff_info", null, null, null, null,
				null, null);
		// move to the first row
		if (cursor.moveToFirst()) {
			do {
				StaffInfo staffInfo = cursorToStaffInfoData(cursor);

				// add to the array list
				list.add(staffInfo);
			} while (cursor.moveToNext());
		}
		// Close the cursor
		cursor.close();

		return list;
	}

	// Private method for move values from cursor to StaffInfo(type object)
	private StaffInfo cursorToStaffInfoData(Cursor cursor) {
		StaffInfo staffInfo = new StaffInfo();

		staffInfo.setStaffID(cursor.getInt(cursor
				.getColumnIndex("staff_id")));
		staffInfo.setClubBranchID(cursor.getInt(cursor
				.getColumnIndex("club_branch_id")));
		staffInfo.setStaffName(cursor.getString(cursor.getColumnIndex("staff_name")));
		staffInfo.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
		staffInfo.setDepartment(cursor.getString(cursor
				.getColumnIndex("department")));

		return staffInfo;
	}
}
