/*
 * Caches events, their sponsors and posters, and per-event read flags in four SQLite tables
 * (event_info, sponsor_info, event_poster and read_unread_event), all reached through one
 * SQLiteDatabase field. A caller must call open() before any other method and close() afterwards,
 * because every query goes through the handle that open() assigns. Each write method looks a row
 * up by its key and then updates or inserts it. Dates are written as yyyy-MM-dd so that text
 * comparison in the range and past-event queries orders them correctly. The readers map cursor
 * rows back to EventInfo objects, and the list readers convert dates back to dd-MM-yyyy and attach
 * sponsor and poster lists.
 */
package bd.com.cslsoft.aaa1bd.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bd.com.cslsoft.aaa1bd.db.helper.DBHealper;
import bd.com.cslsoft.aaa1bd.model.EventInfo;
import bd.com.cslsoft.aaa1bd.utility.DateUtilities;

import java.util.ArrayList;
import java.util.List;

public class EventInfoTableDAO {

    private DBHealper dbHealper;
    /**
     * Null until open() runs; every other method dereferences it, so calling one of them first
     * throws a NullPointerException.
     */
    private SQLiteDatabase database;

    /**
     * Only builds the helper and opens no database here, so open() is still required before use.
     */
    public EventInfoTableDAO(Context context) {
        dbHealper = new DBHealper(context);

    }

    public void open() {
        database = dbHealper.getWritableDatabase();
    }

    public void close() {
        database.close();

    }


    //for inserting the event information into db
    public long insertEventInfo(EventInfo eventInfo) {
        // Upsert keyed on event_id. A new event returns its row id, or -1 if the insert fails; an
        // existing one returns the number of rows changed. The result therefore means different
        // things on the two paths.
        long resultID = 0;
        Cursor cursor = database.query("event_info", null, "event_id=?", new String[]{String.valueOf(eventInfo.getEventID())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            resultID = update(eventInfo);
        } else {
            cursor.close();
            resultID = insert(eventInfo);
        }

        // Runs on both paths, but insertUnreadEvent adds a read_unread_event row only when none
        // exists, so a re-sent event keeps the read flag already stored there.
        insertUnreadEvent(eventInfo);
        return resultID;
    }

    public long insertUnreadEvent(EventInfo eventInfo) {
        // Returns 0 when a row already exists for this event, otherwise the new row id. An
        // existing row is never changed here; within this class only updateReadFlage changes its
        // flag afterwards.
        long resultID = 0;
        Cursor cursor = database.query("read_unread_event", null, "event_id=?", new String[]{String.valueOf(eventInfo.getEventID())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();

        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("event_id", eventInfo.getEventID());
            // Booleans put into ContentValues are stored by SQLite as 1/0, which
            // countNoOfUnReadEvent and isReadEvent match as "0" and "1".
            values.put("is_read_event", eventInfo.isReadEvent());
            values.put("is_active_event", eventInfo.isActiveEvent());
            resultID = database.insert("read_unread_event", null, values);

        }
        return resultID;
    }

    private long insert(EventInfo eventInfo) {
        // The date is stored as yyyy-MM-dd so that plain string comparison orders by year, then
        // month, then day. deletePastEvent, hasCachedEventInDateRange and getEventsInDateRange
        // rely on this, and the conversion runs only when a date is present.
        String convertedDate = "";
        if (eventInfo.getEventDate() != null) {
            convertedDate = DateUtilities.getDesiredDateFormat(eventInfo.getEventDate(), "dd-MM-yyyy", "yyyy-MM-dd");
        }
        ContentValues values = new ContentValues();
        values.put("event_id", eventInfo.getEventID());
        values.put("club_branch_id", eventInfo.getClubBranchID());
        values.put("event_type", eventInfo.getEventType());
        values.put("details", eventInfo.getDetails());
        values.put("is_repetitive", eventInfo.isRepetitive());
        values.put("is_sponsored", eventInfo.isSponsored());
        values.put("event_date", convertedDate);
        values.put("event_day", eventInfo.getEventDay());
        values.put("event_month", eventInfo.getEventMonth());
        values.put("event_time", eventInfo.getEventTime());
        values.put("duration", eventInfo.getDuration());
        values.put("event_location", eventInfo.getEventLocation());
        values.put("expire_date", eventInfo.getExpireDate());
        // The event row keeps its own copy of the read and active flags, apart from
        // read_unread_event; isReadEvent and countNoOfUnReadEvent read only that other table.
        values.put("is_read_event", eventInfo.isReadEvent());
        values.put("is_active_event", eventInfo.isActiveEvent());

        return database.insert("event_info", null, values);
    }

    private long update(EventInfo eventInfo) {

        // Rewrites every column of the row whose event_id matches, including event_info's read
        // flag, and returns the count of rows changed. The date goes through the same conversion
        // as insert, so both paths store one format.
        ContentValues values = new ContentValues();
        String whereClause = "event_id=?";
        String[] whereArgs = {String.valueOf(eventInfo.getEventID())};
        String convertedDate = "";
        if (eventInfo.getEventDate() != null) {
            convertedDate = DateUtilities.getDesiredDateFormat(eventInfo.getEventDate(), "dd-MM-yyyy", "yyyy-MM-dd");
        }

        values.put("event_id", eventInfo.getEventID());
        values.put("club_branch_id", eventInfo.getClubBranchID());
        values.put("event_type", eventInfo.getEventType());
        values.put("details", eventInfo.getDetails());
        values.put("is_repetitive", eventInfo.isRepetitive());
        values.put("is_sponsored", eventInfo.isSponsored());
        values.put("event_date", convertedDate);
        values.put("event_day", eventInfo.getEventDay());
        values.put("event_month", eventInfo.getEventMonth());
        values.put("event_time", eventInfo.getEventTime());
        values.put("duration", eventInfo.getDuration());
        values.put("event_location", eventInfo.getEventLocation());
        values.put("expire_date", eventInfo.getExpireDate());
        values.put("is_read_event", eventInfo.isReadEvent());
        values.put("is_active_event", eventInfo.isActiveEvent());
        return database.update("event_info", values, whereClause, whereArgs);
    }


    //for inserting the event Sponsor information into db
    public long insertEventSponsorInfo(EventInfo eventInfo) {
        // Same upsert pattern as insertEventInfo, but keyed on sponsor_id, so each sponsor id maps
        // to one row. If a known sponsor id arrives with another event_id, the update moves that
        // row to the new event.
        long resultID;
        Cursor cursor = database.query("sponsor_info", null, "sponsor_id=?", new String[]{String.valueOf(eventInfo.getSponsorID())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            resultID = updateEventSponsor(eventInfo);

        } else {
            cursor.close();
            resultID = insertEventSponsor(eventInfo);
        }
        return resultID;
    }


    private long insertEventSponsor(EventInfo eventInfo) {
        ContentValues values = new ContentValues();
        values.put("sponsor_id", eventInfo.getSponsorID());
        values.put("event_id", eventInfo.getEventID());
        values.put("sponsor_name", eventInfo.getSponsorName());
        values.put("sponsor_logo_link", eventInfo.getSponsorLogoLocation());
        values.put("sponsor_logo_binary", eventInfo.getSponsorLogoBinaryData());
        values.put("expire_date", eventInfo.getExpireDate());
        return database.insert("sponsor_info", null, values);
    }

    private long updateEventSponsor(EventInfo eventInfo) {
        ContentValues values = new ContentValues();
        String whereClause = "sponsor_id=?";
        String[] whereArgs = {String.valueOf(eventInfo.getSponsorID())};

        values.put("sponsor_id", eventInfo.getSponsorID());
        values.put("event_id", eventInfo.getEventID());
        values.put("sponsor_name", eventInfo.getSponsorName());
        values.put("sponsor_logo_link", eventInfo.getSponsorLogoLocation());
        values.put("sponsor_logo_binary", eventInfo.getSponsorLogoBinaryData());
        values.put("expire_date", eventInfo.getExpireDate());
        return database.update("sponsor_info", values, whereClause, whereArgs);
    }


    //for inserting the event poster information into db
    public long insertEventPosterInfo(EventInfo eventInfo) {
        // Upsert keyed on poster_id. As with sponsors, a repeated poster id overwrites the earlier
        // row, including its event_id.
        long resultID;
        Cursor cursor = database.query("event_poster", null, "poster_id=?", new String[]{String.valueOf(eventInfo.getPosterID())}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            resultID = updateEventPoster(eventInfo);

        } else {
            cursor.close();
            resultID = insertEventPoster(eventInfo);
        }
        return resultID;
    }

    private long insertEventPoster(EventInfo eventInfo) {
        ContentValues values = new ContentValues();
        values.put("poster_id", eventInfo.getPosterID());
        values.put("event_id", eventInfo.getEventID());
        values.put("poster_title", eventInfo.getPosterTitle());
        values.put("poster_link", eventInfo.getPosterFilePath());
        values.put("poster_binary", eventInfo.getPosterBinaryData());
        return database.insert("event_poster", null, values);
    }

    private long updateEventPoster(EventInfo eventInfo) {
        ContentValues values = new ContentValues();
        String whereClause = "poster_id=?";
        String[] whereArgs = {String.valueOf(eventInfo.getPosterID())};

        values.put("poster_id", eventInfo.getPosterID());
        values.put("event_id", eventInfo.getEventID());
        values.put("poster_title", eventInfo.getPosterTitle());
        values.put("poster_link", eventInfo.getPosterFilePath());
        values.put("poster_binary", eventInfo.getPosterBinaryData());
        return database.update("event_poster", values, whereClause, whereArgs);
    }


    public int countNoOfUnReadEvent() {
        // Counts only rows that exist in read_unread_event with flag 0; an event with no row in
        // that table is not counted.
        Cursor cursor = database.query("read_unread_event", null, "is_read_event=?", new String[]{"0"}, null, null, null);
        int eventUnRead = cursor.getCount();
        cursor.close();
        return eventUnRead;
    }

    /**
     * Changes only an existing read_unread_event row and returns how many rows changed. For an
     * event that never went through insertEventInfo it returns 0 and records nothing.
     */
    public long updateReadFlage(int eventId, boolean readFlage) {
        ContentValues values = new ContentValues();
        String whereClause = "event_id=?";
        String[] whereArgs = {String.valueOf(eventId)};

        values.put("is_read_event", readFlage);
        return database.update("read_unread_event", values, whereClause, whereArgs);
    }


    public long deletePastEvent(String strCurrentDate){
        // strCurrentDate must be in yyyy-MM-dd form, because event_date is compared as text,
        // character by character.
        String whereClause = "event_date<?";
        String[] whereArgs = {strCurrentDate};
        String[] columns = { "event_id"};
        // The event ids are read before any event_info row is deleted, because the poster and
        // sponsor rows can be found only through them.
        Cursor cursor = database.query("event_info", columns, whereClause, whereArgs, null, null, null);
        if(cursor.moveToFirst()){
            do {
                int eventID = cursor.getInt(cursor.getColumnIndex("event_id"));
                database.delete("event_poster", "event_id=?", new String[]{String.valueOf(eventID)});
                database.delete("sponsor_info", "event_id=?", new String[]{String.valueOf(eventID)});
            }while (cursor.moveToNext());
        }
        // Deletes the same events the cursor listed, using the same clause and argument.
        // read_unread_event rows for these events are left in place.
        database.delete("event_info",whereClause,whereArgs);
        cursor.close();
        // Returns 1 whether or not any row matched.
        return 1;
    }

    public boolean isReadEvent(int eventID) {

        boolean isEventRead;
        // An event counts as read only when a matching row has flag 1; a missing row and a row
        // with flag 0 both give false.
        String whereClause = "event_id=? AND is_read_event=?";
        String[] whereArgs = {String.valueOf(eventID), "1"};

        Cursor cursor = database.query("read_unread_event", null, whereClause, whereArgs, null, null, null);
        if (cursor.getCount() > 0) {
            //for read
            isEventRead = true;
            cursor.close();
        } else {
            //for unread
            isEventRead = false;
            cursor.close();
        }

        return isEventRead;
    }


    public long getLastInsertId() {
        long id = 0;
        // Reads image_location, a table this class never writes, and returns its highest id, or 0
        // when it has no rows.
        String query = "SELECT id from image_location order by id DESC limit 1";
        Cursor c = database.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            id = c.getLong(0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        c.close();
        return id;
    }

    public boolean hasCachedEvent() {
        boolean isEventExist;
        // Any row in event_info, whatever its date, makes this true.
        Cursor cursor = database.query("event_info", null, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            isEventExist = true;
            cursor.close();
        } else {
            isEventExist = false;
            cursor.close();
        }

        return isEventExist;

    }


    public void clearallData() {
        // Empties the event, poster and sponsor tables but not read_unread_event, so read flags
        // survive a clear and still count in countNoOfUnReadEvent.
        database.delete("event_info", null, null);
        database.delete("event_poster", null, null);
        database.delete("sponsor_info", null, null);
    }


    public void deleteEventInfoByID(int eventID) {
        // Removes only the event row. Its posters, sponsors and read flag stay, and
        // deletePastEvent will not reach them later because it finds child rows through
        // event_info.
        database.delete("event_info", "event_id=?", new String[]{String.valueOf(eventID)});
    }


    public EventInfo findEventInfoByID(int eventID) {
        // Returns null when no row matches. A found event keeps event_date in the stored
        // yyyy-MM-dd form, and its sponsor and poster lists are not filled here, unlike in
        // getAllEvents.
        EventInfo Info = null;
        Cursor cursor = database.query("event_info", null, "event_id=?", new String[]{String.valueOf(eventID)}, null, null, null);
        if (cursor.moveToFirst()) {
            Info = cursorToEventObjec(cursor);
        }
        cursor.close();
        return Info;
    }


    public int findTotalNumberOfEvent() {
        Cursor cursor = database.query("event_info", null, null, null, null, null, null);
        // Counts every cached event, regardless of date or read state.
        int totalEvents = cursor.getCount();
        cursor.close();
        return totalEvents;
    }


    public boolean hasCachedEventInDateRange(String fromDate, String toDatee) {
        boolean status = false;
        // BETWEEN includes both bounds and compares text, so fromDate and toDatee must both be
        // yyyy-MM-dd; a start later than the end matches nothing.
        String whereClause = "event_date BETWEEN ? AND ?";
        String[] whereArgs = {fromDate, toDatee};
        Cursor cursor = database.query("event_info", null, whereClause, whereArgs, null, null, null);
        if (cursor.getCount() > 0) {
            status = true;
            cursor.close();
        } else {
            status = false;
            cursor.close();
        }
        return status;
    }

    public boolean hasEventByID(int eventID) {
        boolean status = false;
        Cursor cursor = database.query("event_info", null, "event_id=?", new String[]{String.valueOf(eventID)}, null, null, null);
        if (cursor.getCount() > 0) {
            status = true;
            cursor.close();
        } else {
            status = false;
            cursor.close();
        }
        return status;
    }

    public List<EventInfo> getSponsorsByEventID(int eventID) {
        // Each sponsor row becomes its own EventInfo carrying only the event and sponsor fields.
        // The list is empty, not null, when the event has no sponsors.
        List<EventInfo> infoList = new ArrayList<EventInfo>();
        String whereClause = "event_id=?";
        String[] whereArgs = {String.valueOf(eventID)};
        Cursor cursor = database.query("sponsor_info", null, whereClause, whereArgs, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                EventInfo eventInfo = cursorToEventObjecForSponsor(cursor);
                infoList.add(eventInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infoList;
    }

    public List<EventInfo> getPostersByEventID(int eventID) {
        // Each poster row becomes its own EventInfo carrying only the event and poster fields; an
        // event with no posters gives an empty list.
        List<EventInfo> infoList = new ArrayList<EventInfo>();
        String whereClause = "event_id=?";
        String[] whereArgs = {String.valueOf(eventID)};
        Cursor cursor = database.query("event_poster", null, whereClause, whereArgs, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                EventInfo eventInfo = cursorToEventObjecForPoster(cursor);
                infoList.add(eventInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infoList;
    }

    public List<EventInfo> getEventsInDateRange(String fromDate, String toDatee) {
        List<EventInfo> eventInfoList = new ArrayList<EventInfo>();
        String whereClause = "event_date BETWEEN ? AND ?";
        String[] whereArgs = {fromDate, toDatee};
        Cursor cursor = database.query("event_info", null, whereClause, whereArgs, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                EventInfo eventInfo = cursorToEventObjec(cursor);
                // Turns the stored yyyy-MM-dd date back into dd-MM-yyyy, the form insert expects,
                // so an object read here can be passed to insertEventInfo again.
                String convertedDate = DateUtilities.getDesiredDateFormat(eventInfo.getEventDate(), "yyyy-MM-dd", "dd-MM-yyyy");
                eventInfo.setEventDate(convertedDate);

                // Runs two more queries per event while the outer cursor stays open, so 10 events
                // cost 20 extra queries.
                eventInfo.setSponsorInfoList(getSponsorsByEventID(eventInfo.getEventID()));
                eventInfo.setPosterInfoList(getPostersByEventID(eventInfo.getEventID()));

                eventInfoList.add(eventInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return eventInfoList;
    }

    public List<EventInfo> getAllEvents() {
        List<EventInfo> eventInfoList = new ArrayList<EventInfo>();

        // Same mapping as getEventsInDateRange without a date filter. With no ORDER BY, rows come
        // in whatever order SQLite returns them.
        Cursor cursor = database.query("event_info", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                EventInfo eventInfo = cursorToEventObjec(cursor);
                String convertedDate = DateUtilities.getDesiredDateFormat(eventInfo.getEventDate(), "yyyy-MM-dd", "dd-MM-yyyy");
                eventInfo.setEventDate(convertedDate);
                eventInfo.setSponsorInfoList(getSponsorsByEventID(eventInfo.getEventID()));
                eventInfo.setPosterInfoList(getPostersByEventID(eventInfo.getEventID()));
                eventInfoList.add(eventInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return eventInfoList;
    }


    private EventInfo cursorToEventObjecForPoster(Cursor cursor) {

        EventInfo eventInfo = new EventInfo();
        eventInfo.setEventID(cursor.getInt(cursor.getColumnIndex("event_id")));
        eventInfo.setPosterID(cursor.getInt(cursor.getColumnIndex("poster_id")));
        eventInfo.setPosterTitle(cursor.getString(cursor.getColumnIndex("poster_title")));
        eventInfo.setPosterFilePath(cursor.getString(cursor.getColumnIndex("poster_link")));
        eventInfo.setPosterBinaryData(cursor.getString(cursor.getColumnIndex("poster_binary")));
        // Every mapper in this class sets this flag, marking the object as read from the local
        // tables.
        eventInfo.setCachedEvent(true);
        return eventInfo;

    }

    private EventInfo cursorToEventObjecForSponsor(Cursor cursor) {

        EventInfo eventInfo = new EventInfo();
        eventInfo.setEventID(cursor.getInt(cursor.getColumnIndex("event_id")));
        eventInfo.setSponsorID(cursor.getInt(cursor.getColumnIndex("sponsor_id")));
        eventInfo.setSponsorName(cursor.getString(cursor.getColumnIndex("sponsor_name")));
        eventInfo.setSponsorLogoLocation(cursor.getString(cursor.getColumnIndex("sponsor_logo_link")));
        eventInfo.setSponsorLogoBinaryData(cursor.getString(cursor.getColumnIndex("sponsor_logo_binary")));
        eventInfo.setCachedEvent(true);
        return eventInfo;

    }

    private EventInfo cursorToEventObjec(Cursor cursor) {

        // Expects a cursor holding every event_info column, as its callers' null projections give.
        // For a missing column getColumnIndex returns -1 and the read fails.
        EventInfo eventInfo = new EventInfo();

        // boolean columns are stored by SQLite as 1/0
        eventInfo.setEventID(cursor.getInt(cursor.getColumnIndex("event_id")));
        eventInfo.setClubBranchID(cursor.getInt(cursor.getColumnIndex("club_branch_id")));
        eventInfo.setEventType(cursor.getString(cursor.getColumnIndex("event_type")));
        eventInfo.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        // Any non-zero value maps to true, so a stored 1 gives true and 0 gives false.
        eventInfo.setRepetitive(cursor.getInt(cursor.getColumnIndex("is_repetitive")) != 0);
        eventInfo.setSponsored(cursor.getInt(cursor.getColumnIndex("is_sponsored")) != 0);
        eventInfo.setEventDate(cursor.getString(cursor.getColumnIndex("event_date")));
        eventInfo.setEventDay(cursor.getString(cursor.getColumnIndex("event_day")));
        eventInfo.setEventMonth(cursor.getString(cursor.getColumnIndex("event_month")));
        eventInfo.setEventTime(cursor.getString(cursor.getColumnIndex("event_time")));
        eventInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        eventInfo.setEventLocation(cursor.getString(cursor.getColumnIndex("event_location")));
        eventInfo.setExpireDate(cursor.getString(cursor.getColumnIndex("expire_date")));
        eventInfo.setReadEvent(cursor.getInt(cursor.getColumnIndex("is_read_event")) != 0);
        eventInfo.setActiveEvent(cursor.getInt(cursor.getColumnIndex("is_active_event")) != 0);
        eventInfo.setCachedEvent(true);

        return eventInfo;
    }

}
