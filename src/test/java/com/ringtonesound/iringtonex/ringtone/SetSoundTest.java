/*
 * Runs the set-as flows end to end on the first song's action row. startApp registers
 * MediaProviderStub for the media authority, makes AsyncTask run inline, starts the activity and
 * builds the child view of group 0. tap clicks a button and drains the main looper, so the task's
 * result handling and toast have run before the asserts. Each test then checks the saved file, the
 * single media row, the system default URIs and the toast text. The download test also runs the
 * task against a local HTTP server.
 */
package com.ringtonesound.iringtonex.ringtone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import media.MediaProviderStub;
import unnamed.RingtoneDownloadTask;

@RunWith(RobolectricTestRunner.class)
public class SetSoundTest {

    private MainActivity activity;
    private View firstSongActions;

    @Before
    public void startApp() {
        // Registered before the activity starts, so every media insert from the task lands in this
        // provider's in-memory table.
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        // Background work now runs on the calling thread at execute(); results are still posted to
        // the main looper, which is why tap and run call idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = MainScreenTest.songList(activity);
        // getChildView is called directly, so the action row exists without expanding the group;
        // the list is passed as parent to give the inflater its context.
        firstSongActions = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    private void tap(int buttonId) {
        firstSongActions.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void run(RingtoneDownloadTask task) {
        task.execute();
        shadowOf(getMainLooper()).idle();
    }

    private void runAndExpectFailure(RingtoneDownloadTask task, String fileName) {
        // Clears earlier toasts so the check reads only this task's message.
        ShadowToast.reset();
        run(task);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // A failed save must leave no file behind, including the partial bytes from a dropped
        // connection.
        assertFalse(saved(fileName).exists());
    }

    private File saved(String fileName) {
        // Sounds are saved in a folder named after app_name at the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/" + fileName);
    }

    /** The only media row, checked to have the title; its URI in the collection that the app's folder maps to. */
    private Uri onlyMediaRow(String title) {
        // getContentUriForPath chooses the internal or external audio collection from the path;
        // the app's folder is on external storage, so this gives the external collection.
        Uri media = MediaStore.Audio.Media.getContentUriForPath(saved("").getAbsolutePath());
        try (Cursor cursor = activity.getContentResolver().query(media, new String[]{"_id", "title"}, null, null, null)) {
            // Exactly one row must exist, so repeating a tap must reuse the row instead of adding
            // another.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(title, cursor.getString(1));
            // The row URI is the collection URI plus the _id, the form compared with the defaults
            // RingtoneManager stores.
            return ContentUris.withAppendedId(media, cursor.getLong(0));
        }
    }

    private Uri defaultUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
    }

    @Test
    public void ringtoneSavesTheSoundAndMakesItTheDefault() throws Exception {
        tap(R.id.ringtone);

        // The first default song's file is the raw resource sound_1, which must be copied byte for
        // byte.
        byte[] sound = activity.getResources().openRawResource(R.raw.sound_1).readAllBytes();
        assertArrayEquals(sound, Files.readAllBytes(saved("sound_1.mp3").toPath()));
        Uri row = onlyMediaRow("iRingtone X 1");
        // The _id selection is still needed because MediaProviderStub ignores the URI and queries
        // the whole table.
        try (Cursor cursor = activity.getContentResolver().query(row, new String[]{"is_ringtone"}, "_id=?",
                new String[]{row.getLastPathSegment()}, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
        assertEquals(row, defaultUri(RingtoneManager.TYPE_RINGTONE));
        assertEquals("iRingtone X 1 is set as ringtone", ShadowToast.getTextOfLatestToast());

        // A second ringtone tap must find the existing row, and its URI must stay the same.
        tap(R.id.ringtone);
        assertEquals(row, onlyMediaRow("iRingtone X 1"));
    }

    @Test
    public void notificationAndAlarmSetTheirOwnDefaults() {
        tap(R.id.notification);
        Uri row = onlyMediaRow("iRingtone X 1");
        assertEquals(row, defaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Each type keeps its own default, so setting the notification leaves the alarm unset.
        assertNull(defaultUri(RingtoneManager.TYPE_ALARM));

        tap(R.id.alarm);
        assertEquals(row, defaultUri(RingtoneManager.TYPE_ALARM));
        assertEquals("iRingtone X 1 is set as alarm", ShadowToast.getTextOfLatestToast());
        // Setting the notification and the alarm leaves the ringtone default untouched.
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void contactPicksAContactAndSetsItsRingtone() {
        tap(R.id.contact);
        Uri row = onlyMediaRow("iRingtone X 1");
        // The contact flow starts ACTION_PICK on contacts with request code 1, which is the code
        // that MainActivity.onActivityResult handles.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        // Choosing a contact must not change the system ringtone default.
        assertNull(defaultUri(RingtoneManager.TYPE_RINGTONE));

        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // Delivers RESULT_OK with the contact URI as data to MainActivity.onActivityResult.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

        List<ShadowContentResolver.UpdateStatement> updates =
                shadowOf(activity.getContentResolver()).getUpdateStatements();
        // The newest recorded update is the one onActivityResult made on the picked contact.
        ShadowContentResolver.UpdateStatement update = updates.get(updates.size() - 1);
        assertEquals(contact, update.getUri());
        // The custom ringtone value is the media row URI in string form.
        assertEquals(row.toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(activity.getString(R.string.set_as_contact_ringtone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesTheFileOrReportsFailure() throws Exception {
        byte[] tone = {1, 2, 3, 4, 5};
        // Port 0 lets the system choose a free port, which is read back to build baseUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/cut.mp3")) {
                // A length of 0 starts a chunked body; throwing after a few bytes ends the
                // exchange without finishing it, so the client gets a cut-off stream.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(tone);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            // getPath returns the decoded path, so the space in the name matches however the task
            // escapes it.
            boolean found = exchange.getRequestURI().getPath().equals("/my tone.mp3");
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? tone.length : -1);
            if (found) {
                exchange.getResponseBody().write(tone);
            }
            exchange.close();
        });
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // With a base URL the task downloads fileName from it instead of using a bundled
            // sound; the saved bytes must equal the five served ones.
            run(new RingtoneDownloadTask("my tone.mp3", "Tone", baseUrl, RingtoneManager.TYPE_RINGTONE, activity));
            assertArrayEquals(tone, Files.readAllBytes(saved("my tone.mp3").toPath()));
            assertEquals(onlyMediaRow("Tone"), defaultUri(RingtoneManager.TYPE_RINGTONE));

            runAndExpectFailure(new RingtoneDownloadTask("missing.mp3", "Missing", baseUrl, RingtoneManager.TYPE_RINGTONE, activity), "missing.mp3");
            runAndExpectFailure(new RingtoneDownloadTask("cut.mp3", "Cut", baseUrl, RingtoneManager.TYPE_RINGTONE, activity), "cut.mp3");
            // A null base URL asks for a bundled sound, and a name with no such sound must fail in
            // the same way as a bad download.
            runAndExpectFailure(new RingtoneDownloadTask("no_such_sound.mp3", "None", null, RingtoneManager.TYPE_RINGTONE, activity), "no_such_sound.mp3");
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
