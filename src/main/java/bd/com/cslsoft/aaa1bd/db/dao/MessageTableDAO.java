package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * open must be called before any other method, otherwise database is null.
 */
public class MessageTableDAO {
	private SQLiteDatabase database;
	private DBHealper dbHealper;

	public MessageTableDAO(Context context) {
		dbHealper = new DBHealper(context);
	}

	public void open() {
		database = dbHealper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	// for insert a message info. MessageInfo Class is in the model.
	// First it checks whether the message info exist or not. If exist it
	// returns 0, otherwise a new record is inserted. The message is then
	// recorded in the read/unread table.
	public long insertMessageInfo(MessageInfo messageInfo) {
		long result = 0;
		String selctQuery = "message_id=?";
		String[] filterValue = { String
				.valueOf(messageInfo.getMessageID()) };
		Cursor cursor = database.query("message_info", null, selctQuery,
				filterValue, null, null, null);

		if (cursor.getCount() > 0) {
			result = 0;
		} else {
			result = insert(messageInfo);
		}
		cursor.close();
		// This runs whether or not the message was already stored, so every message passed here
		// gets a read_unread_message row. The value returned reflects only message_info: 0 if
		// already present, else the new row id or -1.
		insertUnreadMessage(messageInfo);
		return result;

	}

	// for insert a message info in unread message table.
	// First it checks whether the message info exist or not. If exist it
	// returns 0, otherwise a new record is inserted.
	public long insertUnreadMessage(MessageInfo messageInfo) {
		long result = 0;
		String selctQuery = "message_id=?";
		String[] filterValue = { String
				.valueOf(messageInfo.getMessageID()) };
		Cursor cursor = database.query("read_unread_message", null, selctQuery,
				filterValue, null, null, null);

		// An existing row is left untouched, so a message delivered again keeps its locally set
		// read flag instead of taking the incoming one.
		if (cursor.getCount() > 0) {
			result = 0;
		} else {
			ContentValues values = new ContentValues();
			values.put("message_id", messageInfo.getMessageID());
			// The initial read and active flags come from the incoming message.
			values.put("is_read_message", messageInfo.isReadMessage());
			values.put("is_active_message", messageInfo.isActiveMessage());

			result = database.insert("read_unread_message", null, values);
		}
		cursor.close();
		return result;

	}

	// insert new message
	private long insert(MessageInfo mInfo) {
		ContentValues values = new ContentValues();

		values.put("message_id", mInfo.getMessageID());
		values.put("message_category", mInfo.getMessageCategory());
		values.put("message_from", mInfo.getMessageFrom());
		values.put("message", mInfo.getMessage());
		values.put("date", mInfo.getDate());
		values.put("expire_date", mInfo.getExpireDate());
		values.put("is_read_message", mInfo.isReadMessage());
		values.put("is_active_message", mInfo.isActiveMessage());

		return database.insert("message_info", null, values);
	}

	// Update
	private long update(MessageInfo mInfo) {
		ContentValues values = new ContentValues();

		String whereClause = "message_id=?";
		String[] whereArgs = { String.valueOf(mInfo.getMessageID()) };

		values.put("message_id", mInfo.getMessageID());
		values.put("message_category", mInfo.getMessageCategory());
		values.put("message_from", mInfo.getMessageFrom());
		values.put("message", mInfo.getMessage());
		values.put("date", mInfo.getDate());
		values.put("expire_date", mInfo.getExpireDate());
		values.put("is_read_message", mInfo.isReadMessage());
		values.put("is_active_message", mInfo.isActiveMessage());

		return database.update("message_info", values, whereClause,
				whereArgs);
	}

	// update read/unread flag
	public long updateReadFlage(int messageID, boolean reamFlage) {
		ContentValues values = new ContentValues();

		String whereClause = "message_id=?";
		String[] whereArgs = { String.valueOf(messageID) };
		values.put("is_read_message", reamFlage);

		return database.update("read_unread_message", values,
				whereClause, whereArgs);
	}

	// return count unread message
	public int countNoOfUnReadMessage() {
		int count = 0;

		String selctQuery = "is_read_message=?";
		// false is stored as 0, so this matches unread rows. Deleting from message_info does not
		// remove these rows, so they are still counted.
		String[] filterValue = { "0" };
		
		Cursor cursor = database.query("read_unread_message", null, selctQuery,
				filterValue, null, null, null);
		count=cursor.getCount();
		cursor.close();
		
		
		return count;
	}

	// check message status, read/unread
	public boolean isReadMessage(int messageID) {
		boolean result;
		String selctQuery = "message_id=? AND is_read_message=?";
		// true only when a row exists with flag 1. A missing row gives false, the same as unread.
		String[] filterValue = { String.valueOf(messageID), "1" };
		Cursor cursor = database.query("read_unread_message", null, selctQuery,
				filterValue, null, null, null);
		if (cursor.getCount()>0) {
			cursor.close();
			result = true;
		} else {
			cursor.close();
			result = false;
		}
		
		return result;
	}

	/**
	 * Returns the largest id in message_info, or 0 when the table is empty.
	 */
	public long getLastInsertId() {
		long fetchId = 0;
		String query = "SELECT id from message_info order by id DESC limit 1";

		Cursor c = database.rawQuery(query, null);
		if (c != null && c.moveToFirst()) {
			fetchId = c.getLong(0);

		}
		c.close();
		return fetchId;
	}

	// check that messaeg info table is empty or not
	public boolean hasCachedMessage() {
		boolean result;
		Cursor cursor = database.query("message_info", null, null, null, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			result = true;
		} else {
			cursor.close();
			result = false;
		}

		return result;
	}

	// clear all data from the message
	public void clearallData() {
		// read_unread_message is not cleared here, so read state remains for messages that are
		// fetched again.
		database.delete("message_info", null, null);
	}

	// delete message by Id
	public void deleteMessageByID(int messageID) {

		database.delete("message_info", "message_id=?",
				new String[] { String.valueOf(messageID) });
	}

	// Get message by ID
	public MessageInfo findMessageByID(int messageID) {

		MessageInfo messageInfo = null;
		String[] filterValue = { String.valueOf(messageID) };
		String selctQuery = "message_id=?";
		Cursor cursor = database.query("message_info", null, selctQuery,
				filterValue, null, null, null);
		if (cursor.moveToFirst()) {
			messageInfo = cursorToMessageInfoData(cursor);
		}

		// Close the cursor
		cursor.close();

		return messageInfo;
	}

	// get total number of messages
	public int findTotalNumberOfMessage() {
		int totalMessage = 0;

		Cursor cursor = database.query("message_info", null, null, null, null,
				null, null);
		totalMessage = cursor.getCount();
		cursor.close();

		return totalMessage;
	}

	// return arrayList of MessageInfo, newest first
	public List<MessageInfo> getAllMessage() {
		List<MessageInfo> list = new ArrayList<MessageInfo>();

		// date is compared as text, so newest-first holds only for strings that sort lexically,
		// such as year-first formats.
		Cursor cursor = database.query("message_info", null, null, null, null,
				null, "date DESC");
		// move to the first row
		if (cursor.moveToFirst()) {
			do {
				MessageInfo messageInfo = cursorToMessageInfoData(cursor);

				// add to the array list
				list.add(messageInfo);
			} while (cursor.moveToNext());
		}
		// Close the cursor
		cursor.close();

		return list;
	}

	//get all categories
	public List<String> getAllCategories() {
		List<String> list = new ArrayList<String>();

		Cursor cursor = database.query("message_info",
				new String[] { "message_category" }, null, null, null, null,
				null);
		// move to the first row
		if (cursor.moveToFirst()) {
			// "All Bulletin" is added only when at least one message exists. An empty table gives
			// an empty list. Categories are not de-duplicated: three messages in two categories
			// give four entries, the first being "All Bulletin".
			list.add("All Bulletin");
			do {
				list.add(cursor.getString(cursor
						.getColumnIndex("message_category")));
			} while (cursor.moveToNext());
		}
		// Close the cursor
		cursor.close();

		return list;
	}

	// Private method for move values from cursor to MessageInfo(type object)
	private MessageInfo cursorToMessageInfoData(Cursor cursor) {
		MessageInfo messageInfo = new MessageInfo();

		messageInfo.setMessageID(cursor.getInt(cursor
				.getColumnIndex("message_id")));
		messageInfo.setMessageCategory(cursor.getString(cursor
				.getColumnIndex("message_category")));
		messageInfo.setMessageFrom(cursor.getString(cursor.getColumnIndex("message_from")));
		messageInfo.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		messageInfo.setDate(cursor.getString(cursor
				.getColumnIndex("date")));
		messageInfo.setExpireDate(cursor.getString(cursor
				.getColumnIndex("expire_date")));
		// booleans are stored as 1/0
		messageInfo.setReadMessageFlag(cursor.getInt(cursor
				.getColumnIndex("is_read_message")) != 0);
		messageInfo.setActiveMessage(cursor.getInt(cursor
				.getColumnIndex("is_active_message")) != 0);

		return messageInfo;
	}
}
