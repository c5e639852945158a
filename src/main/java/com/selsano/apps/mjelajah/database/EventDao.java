/*
 * Maps Event objects to and from rows of the Notification table for BaseDao's generic insert,
 * query and update. One shared instance exists, and each getInstance call points it at the
 * database passed in. Callers must pass the database they currently hold open. Row reads in
 * fromCursor assume every column in COLUMNS is present in the cursor.
 */
package com.selsano.apps.mjelajah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsano.apps.mjelajah.bean.Event;

public class EventDao extends BaseDao {

    private static EventDao instance;
    /**
     * Same names and order as the table definition below; queryByField fetches exactly these
     * columns.
     */
    private final static String[] COLUMNS = {
            "id", "senderId", "senderName", "recipientId", "placeId", "addFriendId",
            "eventTime", "summary", "eventType", "read", "processed"
    };
    private static final String CREATE_SQL
            = "create table Notification ("
            + "id text primary key, senderId text, senderName text, recipientId text, "
            + "placeId text, addFriendId text, eventTime integer, summary text, eventType text, "
            + "read integer, processed integer);";

    private EventDao(SQLiteDatabase database) {
        super( database, "Notification", COLUMNS, CREATE_SQL );
    }

    public static EventDao getInstance( SQLiteDatabase database) {
        // Only the first call constructs. Later calls swap in the new database handle, so an
        // earlier reference to the instance also starts using it.
        if( instance == null ) {
            instance = new EventDao(database);
        } else {
            instance.database = database;
        }
        return instance;
    }

    public ContentValues toEventValues( Event notification ) {
        ContentValues values = new ContentValues();
        values.put( "id", notification.id );
        values.put( "senderId", notification.senderId );
        values.put( "senderName", notification.senderName );
        values.put( "recipientId", notification.recipientId );
        values.put( "placeId", notification.placeId );
        values.put( "addFriendId", notification.addFriendId);
        values.put( "eventTime", notification.eventTime );
        values.put( "summary", notification.summary );
        values.put( "eventType", notification.eventType );
        // The Boolean flags go through ContentValues and are read back below as a nonzero test.
        values.put( "read", notification.read );
        values.put( "processed", notification.processed );

        return values;
    }// toEventValues(Event)

    /**
     * Reads the row the cursor is on, so the cursor must already sit on a valid row. A null cursor
     * yields null.
     */
    public Event fromCursor(Cursor cursor) {
        Event event = null;
        Log.v("EventDao","eventDao");
        if( cursor != null ) {
            event = new Event();
            event.id = cursor.getString(cursor.getColumnIndex("id"));
            event.senderId = cursor.getString(cursor.getColumnIndex("senderId"));
            event.senderName = cursor.getString(cursor.getColumnIndex("senderName"));
            event.recipientId = cursor.getString(cursor.getColumnIndex("recipientId"));
            event.placeId = cursor.getString(cursor.getColumnIndex("placeId"));
            event.addFriendId = cursor.getString(cursor.getColumnIndex("addFriendId"));
            // Read as a double and truncated to long, so a stored 1.9 becomes 1.
            event.eventTime = (long)cursor.getDouble(cursor.getColumnIndex("eventTime"));
            event.summary = cursor.getString(cursor.getColumnIndex("summary"));
            event.eventType = cursor.getString(cursor.getColumnIndex("eventType"));
            event.read = cursor.getShort(cursor.getColumnIndex("read")) != 0;
            event.processed = cursor.getShort(cursor.getColumnIndex("processed")) != 0;
        }
        Log.v("EventDao","eventDao end");
        return event;
    }// fromCursor(cursor)

    @Override
    protected void onTableCreated(SQLiteDatabase database) {

    }

    /**
     * BaseDao is used as a raw type, so the argument arrives as Object and anything other than an
     * Event fails the cast.
     */
    @Override
    public ContentValues toContentValues(Object value) {
        return toEventValues((Event)value);
    }

}
