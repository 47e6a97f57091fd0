/*
 * Tests the song picker reached from the change-music tool. It fills the fake MediaStore with a
 * short silent video and, in one test, a 3-second song. It opens the tool on the video and taps
 * its select-song button. It then checks either the listed row and the values handed back through
 * APPHelper's static fields, or the empty-state text when the store holds no songs.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The device's songs are listed; a tap hands path and duration back and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    @Test
    public void tappingASongHandsItBack() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The video only serves to open the change-music tool, so it is 1 s long and silent.
        File video = TestApp.makeVideo("clip", 1, false);
        TestApp.addToDevice(store, video, false);
        File song = TestApp.makeSong("tune", 3);
        // is_song marks the row as audio; the returned probe keeps the duration the app should
        // report back.
        TestApp.Probe probe = TestApp.addToDevice(store, song, true);

        ChangeVideoMusicActivity change = TestApp.openTool(R.id.tools_lin_change_music, video, ChangeVideoMusicActivity.class);
        TestApp.tap(change, R.id.change_music_rel_select_song);
        MusicListActivity songs = TestApp.next(change, MusicListActivity.class);
        RecyclerView list = songs.findViewById(R.id.recyclerview_audio_list);
        // The adapter is attached only after loading ends off the main thread, so the main looper
        // is run until it appears.
        TestApp.waitFor(() -> list.getAdapter() != null, 10000);
        // Exactly one row: the video in the same store must not appear among the songs.
        assertEquals(1, list.getAdapter().getItemCount());
        // An id of 0 makes tapRow click the whole row rather than a child view.
        TestApp.tapRow(list, 0, 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("tune", ((TextView) row.findViewById(R.id.row_song_txt_title)).getText().toString());
        // The song list formats durations as hours, minutes and seconds, so 3 s shows as 00:00:03.
        assertEquals("00:00:03", ((TextView) row.findViewById(R.id.row_song_txt_duration)).getText().toString());

        // Tapping a row both sets RESULT_OK and finishes the picker.
        assertTrue(songs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        // The chosen song travels back through APPHelper's static fields, not the result intent.
        assertEquals(song.getAbsolutePath(), APPHelper.selected_audio_path);
        assertEquals(probe.duration_ms, APPHelper.selected_audio_duration);
    }

    @Test
    public void withNoSongsTheEmptyTextShows() throws Exception {
        // Only the video is added, so the song query finds nothing.
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 1, false);
        TestApp.addToDevice(store, video, false);

        ChangeVideoMusicActivity change = TestApp.openTool(R.id.tools_lin_change_music, video, ChangeVideoMusicActivity.class);
        TestApp.tap(change, R.id.change_music_rel_select_song);
        MusicListActivity songs = TestApp.next(change, MusicListActivity.class);
        View empty = songs.findViewById(R.id.txt_no_songs);
        // The empty text appears only once loading has ended, so this waits for it.
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000);
        // The list is expected to be INVISIBLE exactly, not GONE.
        assertEquals(View.INVISIBLE, songs.findViewById(R.id.recyclerview_audio_list).getVisibility());
    }
}
