/*
 * Stand-in for the phone's calendar provider, which Robolectric lacks. It keeps events in an
 * in-memory SQLite table and answers query, insert and update on CalendarContract's events URI.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;

public class PhoneCalendar extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, " + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, "
				+ Events.EVENT_LOCATION + " TEXT, " + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
				+ Events.EVENT_TIMEZONE + " TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(Events.CONTENT_URI, db.insert("events", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("events", values, "_id = ?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deleting always fails in this stub, while the phone's calendar provider deletes the
		// matching events.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
