/*
 * Persists document records in the docs table, keyed by doc_id and mapped to Docs objects. Every
 * method works on the SQLiteDatabase handle that open() sets, so open() has to run before them.
 * insertDocs looks up doc_id and either updates the existing row or inserts a new one, encoding
 * which happened in its return value. Reads cover one document by id, a count, the highest id
 * value, and a list of all documents sorted by the date column.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.Docs;

import java.util.ArrayList;
import java.util.List;

public class DocsTableDAO {
	// Database fields
	private SQLiteDatabase database;
	private DBHealper dbHealper;

	public DocsTableDAO(Context context) {
		dbHealper = new DBHealper(context);
	}

	public void open() {
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	/**
	 * Returns the new row id (or -1) after an insert, 0 after an update of exactly one row, and
	 * the changed-row count otherwise; for example, saving doc 12 again when it is already stored
	 * returns 0.
	 */
	public long insertDocs(Docs docs) {
		long resultID;

		Cursor cursor = database.query("docs", null,
				"doc_id=?",
				new String[] { String.valueOf(docs.getDocID()) }, null, null,
				null);
		// The cursor is only needed to learn whether doc_id exists, so it is closed before the
		// write.
		boolean exists = cursor.moveToFirst();
		cursor.close();

		if (exists) {
			resultID = update(docs);
			if (resultID == 1) {
				resultID = 0;
			}

		} else {
			resultID = insert(docs);
		}
		return resultID;
	}

	private long insert(Docs mInfo) {

		ContentValues values = new ContentValues();
		values.put("doc_id", mInfo.getDocID());
		// The branch id is stored in a column spelled club_brance_id, and reads and writes must
		// both use that spelling.
		values.put("club_brance_id", mInfo.getBranchID());
		values.put("doc_type", mInfo.getDocType());
		values.put("doc_description", mInfo.getDocDescription());
		values.put("doc_file_name", mInfo.getDocFileName());
		values.put("doc_file_location", mInfo.getDocFileLocation());
		values.put("date", mInfo.getDate());	
		// The expiry goes to expire_date, while the document date goes to the date column that
		// getAllDoc sorts on.
		values.put("expire_date", mInfo.getDocExpireDate());

		// Inserting Row
		return database.insert("docs", null,
				values);
	}

	/**
	 * Rewrites all columns where doc_id matches and returns the count of changed rows.
	 */
	private long update(Docs mInfo) {
		ContentValues values = new ContentValues();

		String whereClause = "doc_id=?";
		String[] whereArgs = { String.valueOf(mInfo.getDocID()) };

		values.put("doc_id", mInfo.getDocID());
		values.put("club_brance_id", mInfo.getBranchID());
		values.put("doc_type", mInfo.getDocType());
		values.put("doc_description", mInfo.getDocDescription());
		values.put("doc_file_name", mInfo.getDocFileName());
		values.put("doc_file_location", mInfo.getDocFileLocation());
		values.put("date", mInfo.getDate());
		values.put("expire_date", mInfo.getDocExpireDate());
		
		

		// updating Row
		return database.update("docs", values,
				whereClause, whereArgs);
	}

	/**
	 * Returns the greatest value in the id column, not doc_id, or 0 for an empty table.
	 */
	public long getLastInsertId() {

		long lastId = 0;
		String query = "SELECT id from docs order by id DESC limit 1";
		Cursor c = database.rawQuery(query, null);

		if (c != null && c.moveToFirst()) {
			lastId = c.getLong(0); // The 0 is the column index, we only
									// have 1 column, so the index is 0
		}

		c.close();
		return lastId;
	}

	/**
	 * A null where clause deletes every document.
	 */
	public void clearallData() {
		database.delete("docs", null, null);
	}

	public void deleteDocByID(int docID) {

		database.delete("docs", "doc_id=?",
				new String[] { String.valueOf(docID) });

	}

	/**
	 * Returns null when no row has this doc_id.
	 */
	public Docs findDocByID(int docID) {

		Docs Info = null;
		Cursor cursor = database.query("docs", null,
				"doc_id=?",
				new String[] { String.valueOf(docID) }, null, null, null);
		if (cursor.moveToFirst()) {
			Info = cursorToDocObjectData(cursor);
		}

		// make sure to close the cursor
		cursor.close();
		return Info;
	}

	/**
	 * Counts by loading every row into a cursor; an empty table gives 0.
	 */
	public int findTotalNumberOfDoc() {

		Cursor cursor = database.query("docs", null, null,
				null, null, null, null);
		int totalDoc = cursor.getCount();

		// make sure to close the cursor
		cursor.close();
		return totalDoc;
	}

	/**
	 * Sorted ascending on the date column, so list order follows how the stored date values
	 * compare.
	 */
	public List<Docs> getAllDoc() {
		List<Docs> list = new ArrayList<Docs>();

		Cursor cursor = database.query("docs", null, null,
				null, null, null, "date");

		if (cursor.moveToFirst()) {
			do {
				list.add(cursorToDocObjectData(cursor));
			} while (cursor.moveToNext());
		}

		// make sure to close the cursor
		cursor.close();
		return list;
	}

	/**
	 * Reads each column by name from the current row; both callers query with a null projection,
	 * so all columns are present.
	 */
	private Docs cursorToDocObjectData(Cursor cursor) {
		Docs docs = new Docs();
		docs.setDocID(cursor.getInt(cursor
				.getColumnIndex("doc_id")));
		docs.setBranchID(cursor.getInt(cursor
				.getColumnIndex("club_brance_id")));
		docs.setDocType(cursor.getString(cursor
				.getColumnIndex("doc_type")));
		docs.setDocDescription(cursor.getString(cursor
				.getColumnIndex("doc_description")));
		docs.setDocFileName(cursor.getString(cursor
				.getColumnIndex("doc_file_name")));
		docs.setDocFileLocation(cursor.getString(cursor
				.getColumnIndex("doc_file_location")));
		docs.setDate(cursor.getString(cursor
				.getColumnIndex("date")));
		docs.setDocExpireDate(cursor.getString(cursor
				.getColumnIndex("expire_date")));
		
		return docs;
	}

}
