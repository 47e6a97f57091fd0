/*
 * Registers a silent 3-second video and a 2-second song with FakeMediaStore, opens the
 * change-music tool, picks the song from the song list and saves. The output's folder, length and
 * streams are then probed. The second test saves with no song picked and expects an error toast,
 * no dialog and an empty output folder.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The picked song goes under the picture of a silent video, for the video's whole length.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeVideoMusicTest {

    @Test
    public void changeMusicPutsThePickedSongUnderTheVideo() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The video is 3 seconds and the song 2, so the output's length shows which input sets it.
        File video = TestApp.makeVideo("clip", 3, false);
        TestApp.addToDevice(store, video, false);
        File song = TestApp.makeSong("tune", 2);
        TestApp.addToDevice(store, song, true);

        ChangeVideoMusicActivity change = TestApp.openTool(R.id.tools_lin_change_music, video, ChangeVideoMusicActivity.class);
        TestApp.tap(change, R.id.change_music_rel_select_song);
        MusicListActivity songs = TestApp.next(change, MusicListActivity.class);
        RecyclerView list = songs.findViewById(R.id.recyclerview_audio_list);
        // The song list fills asynchronously, so this waits up to 10 seconds for its adapter.
        TestApp.waitFor(() -> list.getAdapter() != null, 10000);
        TestApp.tapRow(list, 0, R.id.row_song_rel_main);
        assertTrue(songs.isFinishing());
        // Robolectric does not pass the result back by itself, so the song list's result intent is
        // handed to the change screen here.
        shadowOf(change).receiveResult(songs.getIntent(), Activity.RESULT_OK, shadowOf(songs).getResultIntent());
        assertEquals(song.getName(), ((TextView) change.findViewById(R.id.change_music_txt_song_name)).getText().toString());

        TestApp.tap(change, R.id.tool_rel_save_video);
        File output = TestApp.createdVideo(change);
        assertEquals(AppConstants.change_music_folder, output.getParentFile().getName());
        TestApp.Probe result = TestApp.probe(output);
        // 3000 ± 150 ms: the output follows the 3-second video and not the 2-second song.
        assertEquals(3000, result.duration_ms, 150);
        // The video had no sound, so the sound is the song's.
        assertTrue(result.has_video && result.has_audio);
    }

    @Test
    public void savingBeforeASongIsPickedShowsAnErrorAndRunsNothing() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 1, false);
        TestApp.addToDevice(store, video, false);

        ChangeVideoMusicActivity change = TestApp.openTool(R.id.tools_lin_change_music, video, ChangeVideoMusicActivity.class);
        TestApp.tap(change, R.id.tool_rel_save_video);

        assertEquals("Please select a song first!", ShadowToast.getTextOfLatestToast());
        // No dialog at all means no progress dialog, so no export started.
        assertNull(ShadowDialog.getLatestDialog());
        // The folder must exist and stay empty, because list() returns null for a missing folder.
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/" + AppConstants.app_folder + "/" + AppConstants.change_music_folder).list().length);
    }
}
