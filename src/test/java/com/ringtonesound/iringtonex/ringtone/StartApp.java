/*
 * Runs the real main screen once under the same media provider as SetSoundTest and walks its tabs
 * and songs through MainScreenTest's helpers. It then renders the decor view into an ARGB bitmap.
 * It asserts nothing, so it only reports what a user would see.
 */
package com.ringtonesound.iringtonex.ringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import media.MediaProviderStub;
import unnamed.SongItem;

/**
 * Starts the app with Robolectric as its host: prints what the main screen shows and draws it to
 * target/screen.png. Run it with `mvn -q test -Dtest=StartApp`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registered first so the activity starts in the same environment the set-as tests use.
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup titles = MainScreenTest.tabTitles(activity);
        for (int i = 0; i < titles.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) titles.getChildAt(i)).getText());
        }
        ExpandableListAdapter songs = MainScreenTest.songList(activity).getExpandableListAdapter();
        for (int i = 0; i < songs.getGroupCount(); i++) {
            System.out.println("Song: " + ((SongItem) songs.getGroup(i)).showName);
        }

        // setup() has already laid out the decor view, so its width and height are set; NATIVE
        // graphics mode makes draw produce real pixels.
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, which under Maven is the
        // project root; the target folder must already exist, and the quality value of 100 has no
        // effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
