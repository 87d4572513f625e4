/*
 * Gets one audio file into a folder on external storage named after the app, then registers it
 * with the media store and applies it. The background step either downloads baseUrl plus fileName
 * or copies the bundled raw resource, and returns "Success" or "fail". If a file of that name
 * already exists, it is reused without fetching. On the UI thread, onResult hides the progress
 * dialog and inserts or updates the media store row. It then either sets the system default for
 * ringtoneType or, for type 100, starts a contact picker. outputFile is set in the background step
 * and read afterwards, so that order is required.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ringtonesound.iringtonex.ringtone.MainActivity;
import com.ringtonesound.iringtonex.ringtone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RingtoneDownloadTask extends AsyncTask<String, String, String> {

    String fileName;
    String baseUrl;
    String title;
    int ringtoneType;
    Context context;
    /**
     * Assigned in downloadOrCopy before any I/O, so it is non-null in the catch block and in
     * onResult.
     */
    File outputFile;

    public RingtoneDownloadTask(String fileName, String title, String baseUrl, int ringtoneType, Context context) {
        this.fileName = fileName;
        this.title = title;
        this.baseUrl = baseUrl;
        this.ringtoneType = ringtoneType;
        this.context = context;

    }

    @Override
    protected void onPreExecute() {

        // Shown before the background work starts; onResult hides it on both success and failure.
        ProgressDialogHelper.show(context);
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadOrCopy(params);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        showProgress(values);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }

    /**
     * Receives values from onProgressUpdate; it does nothing here, and subclasses may override it.
     */
    protected void showProgress(String... displayMessages) {

    }

    protected String downloadOrCopy(String... params) {

        AssetFileDescriptor afd = null;
        try {

            // mkdir leaves an existing folder unchanged, so repeated runs share the same folder.
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
            folder.mkdir();

            outputFile = new File(folder,fileName);

            // A file already present counts as success, so onResult registers and applies it again
            // without a new download.
            if (outputFile.exists()) {
                return "Success";
            }

            if (baseUrl != null) {

                String fileTobeDownloaded = baseUrl+fileName;
                // Only spaces are escaped; for example "my tone.mp3" becomes "my%20tone.mp3".
                String newURL = fileTobeDownloaded.replace(" ", "%20");

                URL url = new URL(newURL);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();


                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies the response in chunks of up to 1024 bytes until read signals end of
                // stream.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }

                fos.close();
            } else {
                // No download address: copy the bundled raw resource instead
                // The raw resource name is the file name without its extension, e.g.
                // "sound_3.mp3" opens raw/sound_3. fileName must contain a '.', otherwise
                // lastIndexOf gives -1 and substring throws.
                afd = context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + context.getPackageName() +
                        "/raw/" + fileName.substring(0, fileName.lastIndexOf('.'))), "r");

                byte[] buffer = new byte[1024];

                FileInputStream fileInputStream = afd.createInputStream();
                FileOutputStream fos = new FileOutputStream(outputFile);

                int len1 = 0;
                while ((len1 = fileInputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                fileInputStream.close();
            }

        } catch (IOException e) {
            // An IOException from either branch reports "fail" and removes the partly written file.
            Log.d("Error....", e.toString());
            outputFile.delete();
            return "fail";
        }
        return "Success";
    }

    protected void onResult(String result) {

        ProgressDialogHelper.hide();
        // Must match the exact string returned by downloadOrCopy.
        if (result.equals("Success")) {
            ContentResolver cr = context.getContentResolver();

            ContentValues values = new ContentValues();

            // Storing the absolute path lets the DATA query below find this file's existing row on
            // later runs.
            values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());

            values.put(MediaStore.MediaColumns.TITLE, title);

            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

            values.put(MediaStore.MediaColumns.SIZE, outputFile.length());

            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));

            // The type chooses which media flag is set and which toast is shown; any other value,
            // including 100, marks the file as a ringtone without a toast.
            switch (ringtoneType) {
                case RingtoneManager.TYPE_RINGTONE:

                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(context, title + context.getString(R.string.set_as_ringtone), Toast.LENGTH_SHORT).show();
                    break;

                case RingtoneManager.TYPE_NOTIFICATION:

                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(context, title + context.getString(R.string.set_as_notification), Toast.LENGTH_SHORT).show();
                    break;

                case RingtoneManager.TYPE_ALARM:

                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(context, title + context.getString(R.string.set_as_alarm), Toast.LENGTH_SHORT).show();
                    break;

                default:

                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;

            }


            Uri uri = null;
            // The table is chosen from the file's path, so the query, update and insert all target
            // the same store.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
            Cursor cursor = cr.query(newUri, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{outputFile.getAbsolutePath()}, null);

            // An existing row for this path is updated and its id gives the URI. Otherwise a new
            // row is inserted, and a null insert result skips the steps after it. An exception
            // from update is swallowed, and the existing id is still used.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                long id = cursor.getLong(0);

                try {
                    cr.update(newUri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{outputFile.getAbsolutePath()});
                } catch (Exception e) {

                }
                uri = ContentUris.withAppendedId(newUri, id);
                cursor.close();

            } else {
                if (cursor != null) {
                    cursor.close();
                }
                uri = cr.insert(newUri, values);
            }

            if (uri != null) {

                // Type 100: let the user pick a contact to assign the ringtone to
                if (ringtoneType == 100) {

                    try {

                        // The URI is held in a static field because the contact choice arrives
                        // later through the activity result with request code 1. context must be a
                        // MainActivity; a failed cast is caught and ignored.
                        Globals.contactRingtoneUri = uri.toString();
                        ((MainActivity) context).startActivityForResult(
                                new Intent(Intent.ACTION_PICK,
                                        ContactsContract.Contacts.CONTENT_URI)
                                , 1);
                    } catch (Throwable t) {

                    }

                    // Returns without touching any system default for this type.
                    return;
                }
                // Makes the new URI the system default for ringtoneType.
                RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
            }

        } else {
            // Reached only when downloadOrCopy returned "fail".
            Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_LONG).show();
        }
    }
}
