/*
 * Reads and writes rows of the banner_child table, each mapped to an AdBannerInfo that holds one
 * banner image's file name, file, location, sequence and link. open() sets the SQLiteDatabase
 * handle that every query and write uses, so it must run before any other method, and close() ends
 * use of that handle. Lookups by br_id return either the first matching row, every matching row,
 * or just the image file name, and each row is built through cursorToAdBannerChildData. Writes are
 * a plain insert, an update keyed by child_id, and deletes by br_id or of the whole table.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.AdBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerChildTableDAO {
	// Database fields
	private SQLiteDatabase database;
	private DBHealper dbHealper;

	public BannerChildTableDAO(Context context) {
		dbHealper = new DBHealper(context);
	}

	public void open() {
		// Until this runs the database field is null, so every other method would throw a
		// NullPointerException.
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	/**
	 * Inserts without checking whether child_id already exists; returns the new row id, or -1 when
	 * SQLite rejects the row.
	 */
	public long insertBannerChildInfo(AdBannerInfo ABInfo) {

		ContentValues values = new ContentValues();
		values.put("child_id", ABInfo.getCHILDID());
		values.put("br_id", ABInfo.getBRID());
		values.put("image_sequence", ABInfo.getImageSequence());
		values.put("br_image_filename", ABInfo.getBRImageFileName());
		values.put("br_image_file", ABInfo.getBRImageFile());
		values.put("br_image_location", ABInfo.getBRImageLocation());
		values.put("link_url", ABInfo.getLinkURL());

		// Inserting Row
		return database.insert("banner_child", null, values);
	}
	

	/**
	 * Rewrites every column of the row whose child_id matches, child_id included, and returns the
	 * number of rows changed, 0 if none matched.
	 */
	public long updateBannerChildInfo(AdBannerInfo ABInfo) {
		ContentValues values = new ContentValues();
		String whereClause = "child_id=?";
		String[] whereArgs = {String.valueOf(ABInfo.getCHILDID())};
		values.put("child_id", ABInfo.getCHILDID());
		values.put("br_id", ABInfo.getBRID());
		values.put("image_sequence", ABInfo.getImageSequence());
		values.put("br_image_filename", ABInfo.getBRImageFileName());
		values.put("br_image_file", ABInfo.getBRImageFile());
		values.put("br_image_location", ABInfo.getBRImageLocation());
		values.put("link_url", ABInfo.getLinkURL());

		// updating Row
		return database.update("banner_child", values,
				whereClause, whereArgs);
	}

	/**
	 * A null where clause deletes every row in banner_child.
	 */
	public void clearallData() {
		database.delete("banner_child", null, null);
	}

	/**
	 * Returns how many rows were removed, so a banner with three images under br_id 5 gives 3.
	 */
	public long deleteAdBannerChildDataByBRID(int BRID) {

		return database.delete("banner_child",
				"br_id=?", new String[] { String.valueOf(BRID) });
	}

	/**
	 * Only the first matching row is mapped, and with no ORDER BY SQLite decides which image comes
	 * first; returns null when br_id has no rows.
	 */
	public AdBannerInfo findAdBannerChildDataByBRID(int BRID) {

		AdBannerInfo ABInfo = null;
		Cursor cursor = database.query("banner_child", null, "br_id=?",
				new String[] { String.valueOf(BRID) }, null, null, null);
		if (cursor.moveToFirst()) {
			ABInfo = cursorToAdBannerChildData(cursor);
		}		

		// make sure to close the cursor
		cursor.close();
		return ABInfo;
	}
	
	/**
	 * Collects every image row for the banner; the list is empty rather than null when nothing
	 * matches.
	 */
	public List<AdBannerInfo> findAdBannerDataListByBRID(int BRID) {

		List<AdBannerInfo> imageList = new ArrayList<AdBannerInfo>();
		Cursor cursor = database.query("banner_child", null, "br_id=?",
				new String[] { String.valueOf(BRID) }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				imageList.add(cursorToAdBannerChildData(cursor));
			} while (cursor.moveToNext());
		}		

		// make sure to close the cursor
		cursor.close();
		return imageList;
	}
	
	/**
	 * Projects only br_image_filename and returns it from the first matching row, or null when
	 * there is none.
	 */
	public String findImageFileNameByBRID(int BRID) {

		String imageFileName = null;
		String[] result_columns = new String[] {"br_image_filename"};
		Cursor cursor = database.query("banner_child", result_columns, "br_id=?",
				new String[] { String.valueOf(BRID) }, null, null, null);
		if (cursor.moveToFirst()) {
			imageFileName = cursor.getString(cursor
					.getColumnIndex("br_image_filename"));
		}		

		// make sure to close the cursor
		cursor.close();
		return imageFileName;
	}


	/**
	 * Loads the whole table in query order, giving an empty list when the table is empty.
	 */
	public List<AdBannerInfo> getAllAdBannerChildData() {
		List<AdBannerInfo> list = new ArrayList<AdBannerInfo>();

		Cursor cursor = database.query("banner_child", null, null, null, null,
				null, null);

		if (cursor.moveToFirst()) {
			do {
				list.add(cursorToAdBannerChildData(cursor));
			} while (cursor.moveToNext());
		}

		// make sure to close the cursor
		cursor.close();
		return list;
	}

	/**
	 * Maps the cursor's current row by column name, so the cursor must already be on a row and
	 * must include every column read here, as the null projections in its callers ensure.
	 */
	private AdBannerInfo cursorToAdBannerChildData(Cursor cursor) {
		AdBannerInfo ABInfo = new AdBannerInfo();
		ABInfo.setCHILDID(cursor.getInt(cursor
				.getColumnIndex("child_id")));
		ABInfo.setBRID(cursor.getInt(cursor
				.getColumnIndex("br_id")));		
		ABInfo.setImageSequence(cursor.getInt(cursor.getColumnIndex("image_sequence")));
		ABInfo.setBRImageFileName(cursor.getString(cursor.getColumnIndex("br_image_filename")));
		ABInfo.setBRImageFile(cursor.getString(cursor.getColumnIndex("br_image_file")));
		ABInfo.setBRImageLocation(cursor.getString(cursor.getColumnIndex("br_image_location")));
		ABInfo.setLinkURL(cursor.getString(cursor.getColumnIndex("link_url")));
		return ABInfo;
	}
}
