/*
 * Reads and writes the "songs" table through SongDatabaseHelper. insertSong adds one row.
 * insertDefaultSongs seeds 45 rows, all in category "1". The two category queries turn the
 * matching rows into show-name strings or SongItem entries. Each public method opens its own
 * database handle and closes it before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SongDao {

    SongDatabaseHelper dbHelper;
    Context context;
    /**
     * The order of these columns is relied on: the code reads index 1 as name and index 4 as
     * showName.
     */
    String[] columns = {"id", "name", "category", "favourite", "showName"};

    public SongDao(Context context){

        this.context = context;
        dbHelper = new SongDatabaseHelper(context);
    }


    /**
     * No id is supplied, so the database assigns it. Each call opens and closes a writable
     * database, so seeding the 45 defaults opens it 45 times.
     */
    public long insertSong(SongEntry song){

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name",song.getName());
        values.put("category", song.getCategory());
        values.put("favourite", song.getFavourite());
        values.put("showName", song.getShowName());

        long newRowId = db.insert("songs", null, values);
        db.close();

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return newRowId;
    }

    String getShowName(Cursor cursor)
    {
        // Index 4 is showName in the columns array; the cursor must already sit on a row.
        return cursor.getString(4);
    }

    public ArrayList<String> getShowNamesByCategory(String category) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Passing category as a bound argument keeps its text out of the SQL itself.
        String[] selectionArgs = {category};
        String selection = "category= ?";
        Cursor cursor = database.query("songs", columns, selection, selectionArgs, null, null, null);

        ArrayList<String> list = new ArrayList<>();
        // moveToFirst is false when nothing matches, so an unknown category yields an empty list,
        // not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                list.add(getShowName(cursor));
            } while (cursor.moveToNext());

            cursor.close();
            database.close();
            return list;
        }
        // Both exit paths close the cursor and the database before returning.
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return list;
    }

    /**
     * Nothing here checks whether these rows already exist before inserting them.
     */
    public void insertDefaultSongs(){

        insertSong(new SongEntry("sound_1","1", "0","iRingtone X 1"));
        insertSong(new SongEntry("sound_2","1", "0","iRingtone X 2"));
        insertSong(new SongEntry("sound_3","1", "0","iRingtone X 3"));
        insertSong(new SongEntry("sound_4","1", "0","iRingtone X 4"));
        insertSong(new SongEntry("sound_5","1", "0","iRingtone X 5"));
        insertSong(new SongEntry("sound_6","1", "0","iRingtone X 6"));
        insertSong(new SongEntry("sound_7","1", "0","iRingtone X 7"));
        insertSong(new SongEntry("sound_8","1", "0","iRingtone X 8"));
        insertSong(new SongEntry("sound_9","1", "0","iRingtone X 9"));
        insertSong(new SongEntry("sound_10","1", "0","iRingtone X 10"));
        insertSong(new SongEntry("sound_11","1", "0","iRingtone X 11"));
        insertSong(new SongEntry("sound_12","1", "0","iRingtone X 12"));
        insertSong(new SongEntry("sound_13","1", "0","iRingtone X 13"));
        insertSong(new SongEntry("sound_14","1", "0","iRingtone X 14"));
        insertSong(new SongEntry("sound_15","1", "0","iRingtone X 15"));
        insertSong(new SongEntry("sound_16","1", "0","iRingtone X 16"));
        insertSong(new SongEntry("sound_17","1", "0","iRingtone X 17"));
        insertSong(new SongEntry("sound_18","1", "0","iRingtone X 18"));
        insertSong(new SongEntry("sound_19","1", "0","iRingtone X 19"));
        insertSong(new SongEntry("sound_20","1", "0","iRingtone X 20"));
        insertSong(new SongEntry("sound_21","1", "0","iRingtone X 21"));
        insertSong(new SongEntry("sound_22","1", "0","iRingtone X 22"));
        insertSong(new SongEntry("sound_23","1", "0","iRingtone X 23"));
        insertSong(new SongEntry("sound_24","1", "0","iRingtone X 24"));
        insertSong(new SongEntry("sound_25","1", "0","iRingtone X 25"));
        insertSong(new SongEntry("sound_26","1", "0","iRingtone X 26"));
        insertSong(new SongEntry("sound_27","1", "0","iRingtone X 27"));
        insertSong(new SongEntry("sound_28","1", "0","iRingtone X 28"));
        insertSong(new SongEntry("sound_29","1", "0","iRingtone X 29"));
        insertSong(new SongEntry("sound_30","1", "0","iRingtone X 30"));
        insertSong(new SongEntry("sound_31","1", "0","iRingtone X 31"));
        insertSong(new SongEntry("sound_32","1", "0","iRingtone X 32"));
        insertSong(new SongEntry("sound_33","1", "0","iRingtone X 33"));
        insertSong(new SongEntry("sound_34","1", "0","iRingtone X 34"));
        insertSong(new SongEntry("sound_35","1", "0","iRingtone X 35"));
        insertSong(new SongEntry("sound_36","1", "0","iRingtone X 36"));
        insertSong(new SongEntry("sound_37","1", "0","iRingtone X 37"));
        insertSong(new SongEntry("sound_38","1", "0","iRingtone X 38"));
        insertSong(new SongEntry("sound_39","1", "0","iRingtone X 39"));
        insertSong(new SongEntry("sound_40","1", "0","iRingtone X 40"));
        insertSong(new SongEntry("sound_41","1", "0","iRingtone X 41"));
        insertSong(new SongEntry("sound_42","1", "0","iRingtone X 42"));
        insertSong(new SongEntry("sound_43","1", "0","iRingtone X 43"));
        insertSong(new SongEntry("sound_44","1", "0","iRingtone X 44"));
        insertSong(new SongEntry("sound_45","1", "0","iRingtone X 45"));

    }

    public ArrayList<SongItem> getSongsByCategory(String category) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        String[] selectionArgs = {category};
        String selection = "category= ?";
        // Same query as getShowNamesByCategory, but every matching row becomes a SongItem.
        Cursor cursor = database.query("songs", columns, selection, selectionArgs, null, null, null);

        ArrayList<SongItem> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {

                    String showName = cursor.getString(4);
                    // Appends the extension to the stored name, so "sound_3" becomes
                    // "sound_3.mp3". RingtoneDownloadTask strips that extension again to open
                    // raw/sound_3 when it has no download address.
                    String fileName = cursor.getString(1) + ".mp3";
                    // Each row yields a top-level item (first argument 0) holding exactly one
                    // child (first argument 1) with the same show name and file name.
                    SongItem item = new SongItem(0, showName, fileName);
                    item.children = new ArrayList<>();
                    item.children.add(new SongItem(1, showName, fileName));
                    list.add(item);
            } while (cursor.moveToNext());

            // The cursor and database are closed here because this path returns early.
            cursor.close();
            database.close();
            return list;
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        return list;
    }
}
