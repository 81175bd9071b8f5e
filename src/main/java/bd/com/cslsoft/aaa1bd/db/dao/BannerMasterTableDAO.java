/*
 * Stores banner-level settings in the banner_master table, one row per br_id, mapped to and from
 * AdBannerInfo. open() sets the SQLiteDatabase handle that every other method uses, so open() must
 * come first and close() last. Writes go through insertBannerMasterInfo, which checks whether the
 * br_id exists and then routes to the private update or insert, giving an upsert. Reads fetch a
 * banner by br_id or by br_sequence, list every banner or just every sequence number in ascending
 * br_sequence order, or count the rows, and each row is rebuilt by cursorToAdBannerMasterData.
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

public class BannerMasterTableDAO {
	// Database fields
	private SQLiteDatabase database;
	private DBHealper dbHealper;
	
	public BannerMasterTableDAO(Context context) {
		dbHealper = new DBHealper(context);
	}

	public void open() {
		// Leaves database null until called; every query below depends on it.
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}
	
	/**
	 * Runs the existence check and the write as separate statements; the result of update or
	 * insert is discarded, so callers cannot tell which path ran or whether it succeeded.
	 */
	public void insertBannerMasterInfo(AdBannerInfo ABInfo) {
		
		Cursor cursor = database.query("banner_master", null,
				"br_id=?",
				new String[] { String.valueOf(ABInfo.getBRID()) }, null, null, null);
		// moveToFirst is true only when at least one row has this br_id; the cursor is closed
		// before writing because only existence matters.
		boolean exists = cursor.moveToFirst();
		cursor.close();

		if (exists) {
			// Banner already exists, update its data
			update(ABInfo);
		} else {
			// Banner does not exist, insert its data
			insert(ABInfo);
		}
	}

	/**
	 * Returns the new row id or -1 on failure, though insertBannerMasterInfo does not use the
	 * value.
	 */
	private long insert(AdBannerInfo ABInfo) {
		
		ContentValues values = new ContentValues();		
		values.put("br_id", ABInfo.getBRID());
		values.put("br_sequence", ABInfo.getBRSequence());
		values.put("br_name", ABInfo.getBRName());
		values.put("display_page", ABInfo.getDisplayPage());
		values.put("display_frequency", ABInfo.getDisplayFrequency());
		// The image count is stored under the total_number_of_page column, and
		// cursorToAdBannerMasterData reads it back from that same column.
		values.put("total_number_of_page", ABInfo.getTotalNumberOfImages());
		values.put("animation_duration", ABInfo.getAnimationDuration());
		values.put("br_start_date", ABInfo.getBRStartDate());
		values.put("br_end_date", ABInfo.getBREndDate());
		values.put("updated_date", ABInfo.getUpdatedDate());
		// The boolean goes into ContentValues as a Boolean, which SQLite stores as 1 or 0,
		// matching the == 1 test when reading.
		values.put("is_active", ABInfo.isActive());

		// Inserting Row
		return database.insert(
				"banner_master", null, values);
	}

	/**
	 * Overwrites every column of the row with this br_id, br_id included, and returns the count of
	 * rows changed.
	 */
	private long update(AdBannerInfo ABInfo) {
		ContentValues values = new ContentValues();
		String whereClause = "br_id=?";
		String[] whereArgs = {String.valueOf(ABInfo.getBRID())};
		values.put("br_id", ABInfo.getBRID());
		values.put("br_sequence", ABInfo.getBRSequence());
		values.put("br_name", ABInfo.getBRName());
		values.put("display_page", ABInfo.getDisplayPage());
		values.put("display_frequency", ABInfo.getDisplayFrequency());
		values.put("total_number_of_page", ABInfo.getTotalNumberOfImages());
		values.put("animation_duration", ABInfo.getAnimationDuration());
		values.put("br_start_date", ABInfo.getBRStartDate());
		values.put("br_end_date", ABInfo.getBREndDate());
		values.put("updated_date", ABInfo.getUpdatedDate());
		values.put("is_active", ABInfo.isActive());
		
		// updating Row
		return database.update("banner_master", values,
				whereClause, whereArgs);
	}

	/**
	 * A null where clause removes all banners.
	 */
	public void clearallData() {
		database.delete("banner_master", null, null);
	}

	public void deleteAdBannerMasterDataByBRID(int BRID) {
		
		database.delete("banner_master",
				"br_id=?", new String[] { String.valueOf(BRID) });

	}
	
	/**
	 * Returns null when no banner has this br_id.
	 */
	public AdBannerInfo findAdBannerMasterDataByBRID(int BRID) {

		AdBannerInfo Info = null;
		Cursor cursor = database.query("banner_master", null,
				"br_id=?",
				new String[] { String.valueOf(BRID) }, null, null, null);
		if (cursor.moveToFirst()) {
			Info = cursorToAdBannerMasterData(cursor);
		}

		
		// make sure to close the cursor
		cursor.close();
		return Info;
	}
	
	/**
	 * Counts rows by loading the whole table into a cursor and reading getCount, so an empty table
	 * gives 0.
	 */
	public int findTotalNumberOfAdBanner() {

		Cursor cursor = database.query("banner_master", null,
				null,
				null, null, null, null);
		int totalAdBanner= cursor.getCount();

		// make sure to close the cursor
		cursor.close();
		return totalAdBanner;
	}
	
	/**
	 * Uniqueness of br_sequence is not checked here, so if two banners share a sequence the first
	 * row SQLite returns is used; returns null when none matches.
	 */
	public AdBannerInfo findAdBannerMasterDataBySequenc(int sequencNO) {

		AdBannerInfo Info = null;
		Cursor cursor = database.query("banner_master", null,
				"br_sequence=?",
				new String[] { String.valueOf(sequencNO) }, null, null, null);
		if (cursor.moveToFirst()) {
			Info = cursorToAdBannerMasterData(cursor);
		}

		
		// make sure to close the cursor
		cursor.close();
		return Info;
	}
	
	/**
	 * Returns 0 when no banner holds the sequence, which callers cannot tell apart from a stored
	 * br_id of 0.
	 */
	public int findAdBannerMasterIDBySequenc(int sequencNO) {

		int id = 0;
		Cursor cursor = database.query("banner_master", null,
				"br_sequence=?",
				new String[] { String.valueOf(sequencNO) }, null, null, null);
		if (cursor.moveToFirst()) {
			id = cursor.getInt(cursor
					.getColumnIndex("br_id"));
		}

		
		// make sure to close the cursor
		cursor.close();
		return id;
	}

	/**
	 * Ordering by br_sequence sorts the list ascending, so banners stored with sequences 3, 1, 2
	 * come back as 1, 2, 3.
	 */
	public List<AdBannerInfo> getAllAdBannerMasterData() {
		List<AdBannerInfo> list = new ArrayList<AdBannerInfo>();

		Cursor cursor = database.query("banner_master", null, null,
				null, null, null, "br_sequence");

		if (cursor.moveToFirst()) {
			do {
				list.add(cursorToAdBannerMasterData(cursor));
			} while (cursor.moveToNext());
		}

		// make sure to close the cursor
		cursor.close();
		return list;
	}

	/**
	 * Projects only br_sequence in ascending order, so the list might read 1, 2, 4 when sequence 3
	 * is absent.
	 */
	public List<Integer> getAllAdSequenceNo() {
		List<Integer> list = new ArrayList<Integer>();

		Cursor cursor = database.query("banner_master", new String[] {"br_sequence"}, null,
				null, null, null, "br_sequence");

		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getInt(cursor
						.getColumnIndex("br_sequence")));
			} while (cursor.moveToNext());
		}

		// make sure to close the cursor
		cursor.close();
		return list;
	}

	

	/**
	 * Gives the same figure as findTotalNumberOfAdBanner: the number of rows in banner_master.
	 */
	public int countNoOfAdBanner() {	
		 
		Cursor cursor = database.query("banner_master",
				null, null, null, null,	null, null);
		
		int count = cursor.getCount();		

		// make sure to close the cursor
		cursor.close();
		return count;
	}
	
	/**
	 * Reads every column by name from the current row; each caller passes a null projection, so
	 * all columns are present.
	 */
	private AdBannerInfo cursorToAdBannerMasterData(Cursor cursor) {
		AdBannerInfo adBannerMasterInfo = new AdBannerInfo();
		adBannerMasterInfo.setBRID(cursor.getInt(cursor
				.getColumnIndex("br_id")));
		adBannerMasterInfo.setBRSequence(cursor.getInt(cursor
				.getColumnIndex("br_sequence")));
		adBannerMasterInfo.setBRName(cursor.getString(cursor
				.getColumnIndex("br_name")));
		adBannerMasterInfo.setDisplayPage(cursor.getInt(cursor.getColumnIndex("display_page")));
		adBannerMasterInfo.setDisplayFrequency(cursor.getInt(cursor.getColumnIndex("display_frequency")));
		adBannerMasterInfo.setTotalNumberOfImages(cursor.getInt(cursor.getColumnIndex("total_number_of_page")));
		adBannerMasterInfo.setAnimationDuration(cursor.getInt(cursor.getColumnIndex("animation_duration")));
		adBannerMasterInfo.setBRStartDate(cursor.getString(cursor.getColumnIndex("br_start_date")));
		adBannerMasterInfo.setBREndDate(cursor.getString(cursor.getColumnIndex("br_end_date")));
		adBannerMasterInfo.setUpdatedDate(cursor.getString(cursor.getColumnIndex("updated_date")));
		// booleans are stored as 1/0
		adBannerMasterInfo.setActive(cursor.getInt(cursor
				.getColumnIndex("is_active")) == 1);
		return adBannerMasterInfo;
	}
}
