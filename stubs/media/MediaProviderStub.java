/*
 * Stand-in for the system media provider (MediaStore's authority "media") of a device with legacy
 * storage, which takes the _data column and any audio MIME type. Robolectric's own fake models scoped
 * storage and refuses both, so tests and the start example register this one instead. Rows live in an
 * in-memory SQLite table; every URI of the authority reads and writes that one table.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProviderStub extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " mime_type TEXT, _size INTEGER, artist TEXT, is_ringtone INTEGER,"
                + " is_notification INTEGER, is_alarm INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The mime_type of the row whose _id ends the URI; RingtoneManager checks it before it sets a default. */
    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = db.query("media", new String[]{"mime_type"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("media", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("media", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("media", selection, selectionArgs);
    }
}
