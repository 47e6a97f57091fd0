/*
 * Converts a two-second clip with sound through the Video to MP3 tool and reads the output path
 * from the intent the tool starts. It then checks the file's folder, extension and streams, and
 * that the audio preview plays it.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The video's sound becomes an MP3 in the Downloads folder that My Creations lists, and
 * the audio preview opens on it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoToMP3Test {

    @Test
    public void convertWritesTheSoundAsMp3() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 2, true);
        TestApp.addToDevice(store, video, false);

        VideoToMP3Activity convert = TestApp.openTool(R.id.tools_lin_video_to_mp3, video, VideoToMP3Activity.class);
        TestApp.tap(convert, R.id.tool_rel_save_video);
        // The conversion finishes asynchronously, so this waits up to 60 seconds for the next
        // activity; peek leaves that activity queued so TestApp.next can still open it below.
        TestApp.waitFor(() -> shadowOf(convert).peekNextStartedActivity() != null, 60000);
        File output = new File(shadowOf(convert).peekNextStartedActivity().getStringExtra(AppConstants.created_audio_path));
        TestApp.Probe result = TestApp.register(output);

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + AppConstants.app_folder + "/" + AppConstants.video_to_mp3_folder);
        assertEquals(folder, output.getParentFile());
        assertTrue(output.getName().endsWith(".mp3"));
        // Allows 150 ms either way around the two-second source length.
        assertEquals(2000, result.duration_ms, 150);
        assertTrue(result.has_audio);
        assertFalse(result.has_video);

        AudioPreviewActivity preview = TestApp.next(convert, AudioPreviewActivity.class);
        TestApp.tap(preview, R.id.audio_preview_img_play);
        assertTrue(preview.media_player.isPlaying());
    }
}
