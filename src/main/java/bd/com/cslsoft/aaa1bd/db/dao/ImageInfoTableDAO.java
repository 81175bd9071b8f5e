/*
 * Keeps image records in the "image_location" table, keyed by image_location_id. open() must run
 * before any other method, because every query goes through the database field it sets.
 * insertImageInfo chooses between the private insert and update helpers. The read methods turn
 * each row back into an ImageInfo through cursorToImageInfoData.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageInfoTableDAO {
	/**
	 * Null until open() runs, so calling any query or close() before open() throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase database;
	private DBHealper dbHealper;
	public ImageInfoTableDAO(Context context){
		dbHealper = new DBHealper(context);
	}
	public void open() {
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}
	// for insert an image info. ImageInfo Class is in the model.
	// First it checks whether the image info exist or not. If exist then update
	// the info. Or insert a new record.
	public long insertImageInfo(ImageInfo imageInfo) {
		long resultID = 0;
		String selctQuery = "image_location_id=?";
		String[] filterValue = { String.valueOf(imageInfo.getImageLocationID()) };
		// All columns are selected, but only whether a first row exists decides between update and
		// insert.
		Cursor cursor = database.query("image_location", null, selctQuery,
				filterValue, null, null, null);

		if (cursor.moveToFirst()) {
			// update returns the number of rows changed. A single matching row maps to 0, so a
			// caller sees 0 for an update and the new row id for an insert. For example, an
			// existing id 5 returns 0, while a new id returns its row id, such as 12. If several
			// rows share the id, their count is returned instead.
			resultID = update(imageInfo);
			if (resultID == 1)
				resultID= 0;
		} else {
			resultID = insert(imageInfo);
		}
		cursor.close();

		return resultID;
	}

	// insert image location info
	private long insert(ImageInfo mInfo) {
		ContentValues values = new ContentValues();

		values.put("image_location_id", mInfo.getImageLocationID());
		values.put("member_id", mInfo.getMemberID());
		values.put("ec_id", mInfo.getEcID());
		values.put("staff_id", mInfo.getStaffID());
		values.put("facility_id", mInfo.getFacilityID());
		values.put("club_event_id", mInfo.getClubEventID());
		values.put("sponsor_id", mInfo.getSponsorID());
		values.put("image_url", mInfo.getImageURL());
		values.put("spouse_image_url", mInfo.getSpouseImageURL());
		values.put("image_data", mInfo.getImageData());
		values.put("spouse_image_data", mInfo.getSpouseImageData());
		values.put("is_active", mInfo.isActive());

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return database.insert("image_location", null, values);
	}

	// Update image location info
	private long update(ImageInfo mInfo) {
		ContentValues values = new ContentValues();

		String whereClause = "image_location_id=?";
		String[] whereArgs = { String.valueOf(mInfo.getImageLocationID()) };

		// The key is written back with the same value used in the where clause, so the row keeps
		// its image_location_id.
		values.put("image_location_id", mInfo.getImageLocationID());
		values.put("member_id", mInfo.getMemberID());
		values.put("ec_id", mInfo.getEcID());
		values.put("staff_id", mInfo.getStaffID());
		values.put("facility_id", mInfo.getFacilityID());
		values.put("club_event_id", mInfo.getClubEventID());
		values.put("sponsor_id", mInfo.getSponsorID());
		values.put("image_url", mInfo.getImageURL());
		values.put("spouse_image_url", mInfo.getSpouseImageURL());
		values.put("image_data", mInfo.getImageData());
		values.put("spouse_image_data", mInfo.getSpouseImageData());
		values.put("is_active", mInfo.isActive());

		return database.update("image_location", values, whereClause,
				whereArgs);
	}

	public long getLastInsertId() {
		long fetchId = 0;
		// Reads the highest value in the id column, which is not the image_location_id key. If the
		// table is empty, the cursor has no row and 0 is returned.
		String query = "SELECT id from image_location order by id DESC limit 1";

		Cursor c = database.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			fetchId = c.getLong(0);

		}
		c.close();
		return fetchId;
	}

	// clear all data from image location table
	public void clearallData() {
		// A null where clause deletes every row in the table.
		database.delete("image_location", null, null);
	}

	// delete image info by Id
	public void deleteImageInfoByID(int imageLocationID) {

		database.delete("image_location",
				"image_location_id=?", new String[] { String
						.valueOf(imageLocationID) });
	}

	// Get ImageInfo by ID
	public ImageInfo findImageInfoByID(int imageLocationID) {

		// Stays null when no row matches. If several rows share the id, only the first one is
		// mapped.
		ImageInfo imageInfo = null;
		String[] filterValue = { String.valueOf(imageLocationID) };
		String selctQuery = "image_location_id=?";
		Cursor cursor = database.query("image_location", null, selctQuery,
				filterValue, null, null, null);
		if (cursor.moveToFirst()) {
			imageInfo = cursorToImageInfoData(cursor);

		}

		// Close the cursor
		cursor.close();

		return imageInfo;
	}

	// get total number of image infos
	public int findTotalNumberOfImageInfo() {
		int totalImageInfo = 0;

		// Counts rows by loading a full cursor over the table and reading its size.
		Cursor cursor = database.query("image_location", null, null, null, null,
				null, null);
		totalImageInfo = cursor.getCount();
		cursor.close();

		return totalImageInfo;
	}

	// return arrayList of ImageInfo
	public List<ImageInfo> getAllImageInfo() {
		List<ImageInfo> list = new ArrayList<ImageInfo>();

		Cursor cursor = database.query("image_location", null, null, null,
				null, null, null);
		// move to the first row
		if (cursor.moveToFirst()) {
			do {
				ImageInfo imageInfo = cursorToImageInfoData(cursor);

				// add to the array list
				list.add(imageInfo);
			} while (cursor.moveToNext());
		}
		// Close the cursor
		cursor.close();

		return list;
	}

	// Private method for move values from cursor to ImageInfo(type object)
	private ImageInfo cursorToImageInfoData(Cursor cursor) {
		ImageInfo imageInfo = new ImageInfo();

		// Each column is looked up by name, so the query must select all columns, as the find and
		// list methods do.
		imageInfo.setImageLocationID(cursor.getInt(cursor
				.getColumnIndex("image_location_id")));
		imageInfo.setMemberID(cursor.getInt(cursor
				.getColumnIndex("member_id")));
		imageInfo.setEcID(cursor.getInt(cursor
				.getColumnIndex("ec_id")));
		imageInfo.setStaffID(cursor.getInt(cursor
				.getColumnIndex("staff_id")));
		imageInfo.setClubEventID(cursor.getInt(cursor
				.getColumnIndex("club_event_id")));
		imageInfo.setSponsorID(cursor.getInt(cursor
				.getColumnIndex("sponsor_id")));
		imageInfo.setFacilityID(cursor.getInt(cursor
				.getColumnIndex("facility_id")));
		// The image fields are read as strings, matching the getters that insert and update store.
		imageInfo.setImageURL(cursor.getString(cursor.getColumnIndex("image_url")));
		imageInfo.setSpouseImageURL(cursor.getString(cursor.getColumnIndex("spouse_image_url")));
		imageInfo.setImageData(cursor.getString(cursor.getColumnIndex("image_data")));
		imageInfo.setSpouseImageData(cursor.getString(cursor.getColumnIndex("spouse_image_data")));
		// booleans are stored as 1/0
		imageInfo.setActive(cursor.getInt(cursor
				.getColumnIndex("is_active")) != 0);

		return imageInfo;
	}

}
