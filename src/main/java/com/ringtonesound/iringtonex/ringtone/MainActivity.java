/*
 * Hosts the one-tab main screen. On create it seeds the song table once, gives the ViewPager a
 * MainPagerAdapter with a single title, and then hooks the SlidingTabLayout to the pager.
 * setViewPager reads the adapter's count and titles, so it must come after setAdapter.
 * onActivityResult ends the contact flow by writing the URI held in Globals.contactRingtoneUri
 * onto the picked contact.
 */
package com.ringtonesound.iringtonex.ringtone;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import unnamed.Globals;
import unnamed.MainPagerAdapter;
import unnamed.SongDao;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // insertDefaultSongs checks nothing itself, so the songs are only added on the first start.
        SongDao songDao = new SongDao(this);
        if (songDao.getShowNamesByCategory("1").isEmpty()) {
            songDao.insertDefaultSongs();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A single title gives a single page; MainScreenTest expects its text to be "Sounds".
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{getString(R.string.tab_sounds)}));
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(pager);
    }

    /**
     * Request code 1 is the contact picker that RingtoneDownloadTask starts for type 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Globals.contactRingtoneUri);
            // data.getData() is the picked contact's URI. A cancelled pick has another result
            // code, so nothing is written.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, getString(R.string.set_as_contact_ringtone), Toast.LENGTH_SHORT).show();
        }
    }
}
