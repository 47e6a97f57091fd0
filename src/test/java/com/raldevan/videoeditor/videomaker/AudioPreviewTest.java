/*
 * Makes a 3-second MP3 as a video-to-MP3 creation and opens it from My Creations in the audio
 * preview. It checks the name and end time, that one tap plays and another pauses, and that back
 * returns to the list.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * An MP3 in My Creations opens in the audio preview, which plays it; back returns to the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPreviewTest {

    @Test
    public void audioPreviewPlaysTheCreatedMp3() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The song lasts 3 seconds, which the preview must show as the end time 00:03.
        File mp3 = TestApp.created(store, Environment.DIRECTORY_DOWNLOADS, AppConstants.video_to_mp3_folder,
                "video_to_mp3_1.mp3", TestApp.makeSong("tune", 3));

        CreatedVideosActivity creations = TestApp.openCreations();
        TestApp.showCategory(creations, R.id.creations_rel_video_to_mp3);
        TestApp.tapRow(creations.findViewById(R.id.rv_my_video_list), 0, R.id.row_creation_rel_main);
        AudioPreviewActivity preview = TestApp.next(creations, AudioPreviewActivity.class);

        assertEquals(mp3.getName(), ((TextView) preview.findViewById(R.id.audio_preview_txt_name)).getText().toString());
        assertEquals("00:03", ((TextView) preview.findViewById(R.id.audio_preview_txt_end_time)).getText().toString());
        // The play control toggles: this first tap starts the player and the second tap pauses it.
        TestApp.tap(preview, R.id.audio_preview_img_play);
        assertTrue(preview.media_player.isPlaying());
        // Polls for up to 5000 ms until the seek bar moves past 0, which shows that playback
        // drives the bar and not only the player state.
        TestApp.waitFor(() -> ((SeekBar) preview.findViewById(R.id.audio_preview_seek_bar)).getProgress() > 0, 5000);
        TestApp.tap(preview, R.id.audio_preview_img_play);
        assertFalse(preview.media_player.isPlaying());

        // Back finishes only the preview, and the creations list stays open.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        assertFalse(creations.isFinishing());
    }
}
