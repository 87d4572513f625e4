/*
 * Builds the song list for one category page. setPosition stores the category as text in the
 * fragment arguments, and onCreateView reads it back, loads that category's songs through SongDao
 * and gives them to SongAdapter inside a plain ExpandableListView. Each song is a group whose
 * children come from its own children list. Each child row wires four buttons so that a tap starts
 * a RingtoneDownloadTask for the song's file with one ringtone type. setPosition has to run before
 * the view is created, because onCreateView reads the argument without a default.
 */
package com.ringtonesound.iringtonex.ringtone;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.RingtoneDownloadTask;
import unnamed.SongDao;
import unnamed.SongItem;

/**
 * Lists the songs of one category; each song opens to a row of buttons that set it.
 */
public class GenralFragment extends Fragment {

    /**
     * Page 0 shows category "1". Kept in the arguments so a restored fragment keeps its page.
     */
    public void setPosition(int position) {
        Bundle args = new Bundle();
        // The category goes into the arguments as a string because SongDao is queried with text;
        // position 2 becomes "3".
        args.putString("category", String.valueOf(position + 1));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built in code and is the fragment's whole view, which is why the tests
        // find it as the first child of the page.
        ExpandableListView listView = new ExpandableListView(getActivity());
        // Songs are read once per view creation on the calling thread, and the adapter keeps that
        // list for the life of the view.
        listView.setAdapter(new SongAdapter(
                new SongDao(getActivity()).getSongsByCategory(getArguments().getString("category"))));
        return listView;
    }

    /**
     * Groups are songs and children are entries of each song's children list; ids are plain
     * positions.
     */
    private class SongAdapter extends BaseExpandableListAdapter {

        private final ArrayList<SongItem> songs;

        SongAdapter(ArrayList<SongItem> songs) {
            this.songs = songs;
        }

        @Override
        public int getGroupCount() {
            return songs.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every song that SongDao returns needs a non-null children list, or this call throws.
            return songs.get(groupPosition).children.size();
        }

        @Override
        public SongItem getGroup(int groupPosition) {
            return songs.get(groupPosition);
        }

        @Override
        public SongItem getChild(int groupPosition, int childPosition) {
            return songs.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are positions, so they change when the list changes;
            // hasStableIds returns false to match.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows reuse convertView; the platform layout supplies the text1 view that gets
            // the show name.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).showName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A fresh action row is inflated on every call, so each button's listener captures the
            // song of this call.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_actions, parent, false);
            SongItem song = getChild(groupPosition, childPosition);
            // Each button passes the matching RingtoneManager type to the task.
            bind(row, R.id.ringtone, song, RingtoneManager.TYPE_RINGTONE);
            bind(row, R.id.notification, song, RingtoneManager.TYPE_NOTIFICATION);
            bind(row, R.id.alarm, song, RingtoneManager.TYPE_ALARM);
            // 100: RingtoneDownloadTask lets the user pick a contact for the sound
            bind(row, R.id.contact, song, 100);
            return row;
        }

        private void bind(View row, int buttonId, SongItem song, int ringtoneType) {
            // A null third argument makes the task use the sound bundled with the app, which
            // SetSoundTest checks with the first song's raw resource.
            row.findViewById(buttonId).setOnClickListener(v -> new RingtoneDownloadTask(
                    song.fileName, song.showName, null, ringtoneType, getActivity()).execute());
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows have no selection of their own; only their buttons react to taps.
            return false;
        }
    }
}
