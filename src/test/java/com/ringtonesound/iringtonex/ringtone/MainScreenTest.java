/*
 * Checks the main screen under Robolectric: the single tab, the default song list, seeding only
 * once, closed cursors, when MainPagerAdapter caches its fragment, and that the fixed ids in
 * ResourceIds and RingtoneResources equal the generated R values. songList and tabTitles walk the
 * view tree as MainActivity and SlidingTabLayout build it. SetSoundTest and StartApp reuse both
 * helpers, so a layout change has to be mirrored here.
 */
package com.ringtonesound.iringtonex.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;

import unnamed.MainPagerAdapter;
import unnamed.ResourceIds;
import unnamed.RingtoneResources;
import unnamed.SongDao;
import unnamed.SongItem;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The fragment's ExpandableListView, inside the frame that the support library wraps it in. */
    static ExpandableListView songList(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Child 0 of the pager is the first page's wrapping frame, and its child 0 is the
        // ExpandableListView.
        return (ExpandableListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    /** The title views that SlidingTabLayout puts in its strip. */
    static ViewGroup tabTitles(MainActivity activity) {
        // Child 0 of the tab layout is the SlidingTabStrip added in its constructor, which holds
        // one TextView per page.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    @Test
    public void startShowsOneTabAndTheDefaultSongsOnce() {
        // setup() runs create, start, resume and visible, so the pager has built its page and the
        // list is filled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup titles = tabTitles(activity);
        assertEquals(1, titles.getChildCount());
        assertEquals("Sounds", ((TextView) titles.getChildAt(0)).getText().toString());
        ExpandableListAdapter songs = songList(activity).getExpandableListAdapter();
        // The seeded data is 45 songs in category "1", and their show names are numbered 1 to 45
        // in order.
        assertEquals(45, songs.getGroupCount());
        for (int i = 0; i < 45; i++) {
            assertEquals("iRingtone X " + (i + 1), ((SongItem) songs.getGroup(i)).showName);
        }

        // A second activity in the same test sees the table the first one seeded. Still having 45
        // groups shows that the emptiness check in onCreate kept the songs from being inserted
        // twice.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(45, songList(again).getExpandableListAdapter().getGroupCount());
        // ShadowCloseGuard collects reports of resources that were never closed; no AbstractCursor
        // entry means every cursor opened on the way was closed.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("AbstractCursor"));
    }

    @Test
    public void categoryWithoutRowsGivesEmptyLists() {
        SongDao songDao = new SongDao(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A category with no rows must give empty lists from both queries rather than null or an
        // error.
        assertTrue(songDao.getShowNamesByCategory("2").isEmpty());
        assertTrue(songDao.getSongsByCategory("2").isEmpty());
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("AbstractCursor"));
    }

    @Test
    public void cachedFragmentIsTheShownPageOnceItExists() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainPagerAdapter adapter = (MainPagerAdapter)
                ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter();
        // After create() alone the pager has not built page 0 yet, so nothing is cached.
        assertNull(adapter.getCachedFragment(0));

        controller.start().resume().visible();
        Fragment shown = adapter.getCachedFragment(0);
        assertTrue(shown instanceof GenralFragment);
        // getView() returns the frame around the list, so it is compared with the list's parent
        // rather than with the list itself.
        assertSame(songList(controller.get()).getParent(), shown.getView());
    }

    @Test
    public void generatedIdsMatchTheFixedOnes() {
        // Each pair compares a fixed constant with the generated R value, so a resource change
        // that shifts the ids fails here.
        assertEquals(R.drawable.music_bar1, ResourceIds.DrawableIds.music_bar1);
        assertEquals(R.drawable.music_bar2, ResourceIds.DrawableIds.music_bar2);
        assertEquals(R.drawable.music_bar3, ResourceIds.DrawableIds.music_bar3);
        assertArrayEquals(R.styleable.EqualizerView, ResourceIds.StyleableIds.EqualizerView);
        assertEquals(R.styleable.EqualizerView_animDuration, ResourceIds.StyleableIds.EqualizerView_animDuration);
        assertEquals(R.styleable.EqualizerView_foregroundColor, ResourceIds.StyleableIds.EqualizerView_foregroundColor);
        assertEquals(R.id.view_equalizer, ResourceIds.ViewIds.view_equalizer);
        assertArrayEquals(new int[]{R.string.s1, R.string.s2, R.string.s3, R.string.s4, R.string.s5, R.string.s6, R.string.s7},
                new int[]{RingtoneResources.SoundIds.s1, RingtoneResources.SoundIds.s2, RingtoneResources.SoundIds.s3,
                        RingtoneResources.SoundIds.s4, RingtoneResources.SoundIds.s5, RingtoneResources.SoundIds.s6,
                        RingtoneResources.SoundIds.s7});
    }
}
