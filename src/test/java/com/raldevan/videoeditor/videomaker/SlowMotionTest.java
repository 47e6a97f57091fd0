/*
 * Runs the slow-motion tool with its sound kept and checks the output against the expected
 * stretch. At the 8.0x level a 2-second clip must become about 4 s, in the Movies folder for slow
 * motion, with both streams. At the 6x level a 6-second clip must give video and audio streams of
 * matching length. Both tests save, answer the sound dialog with continue, and wait for the
 * preview through TestApp.createdVideo.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Slow motion at the 8.0x level with its sound doubles the video's length.
 */
@RunWith(RobolectricTestRunner.class)
public class SlowMotionTest {

    @Test
    public void slowMotionWritesTheSlowedVideoAndOpensThePreview() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // Two seconds with a tone, so both the stretch and the sound can be checked.
        File video = TestApp.makeVideo("clip", 2, true);
        TestApp.addToDevice(store, video, false);

        SlowMotionActivity slow = TestApp.openTool(R.id.tools_lin_slow_motion, video, SlowMotionActivity.class);
        TestApp.tap(slow, R.id.slow_motion_rel_8x);
        TestApp.tap(slow, R.id.slow_motion_rel_save_video);
        Dialog audio_choice = ShadowDialog.getLatestDialog();
        // continue keeps the sound; performClick must find a listener on the button.
        assertTrue(audio_choice.findViewById(R.id.dialog_conform_rel_continue).performClick());

        File output = TestApp.createdVideo(slow);
        // Built from the same public Movies directory and constants the app uses; File equality
        // compares the two paths.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/" + AppConstants.app_folder + "/" + AppConstants.slow_motion_video_folder);
        assertEquals(folder, output.getParentFile());
        assertTrue(output.getName().startsWith(AppConstants.slow_motion_video_name_8x + "_"));
        TestApp.Probe result = TestApp.probe(output);
        // Twice the source length: 2000 ms doubled is 4000, within 200 ms.
        assertEquals(4000, result.duration_ms, 200);
        assertTrue(result.has_video && result.has_audio);
    }

    @Test
    public void theSoundLastsAsLongAsThePicture() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // A longer clip makes any gap between audio and picture length large enough to see.
        File video = TestApp.makeVideo("clip", 6, true);
        TestApp.addToDevice(store, video, false);

        SlowMotionActivity slow = TestApp.openTool(R.id.tools_lin_slow_motion, video, SlowMotionActivity.class);
        TestApp.tap(slow, R.id.slow_motion_rel_6x);
        TestApp.tap(slow, R.id.slow_motion_rel_save_video);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());

        // One duration a line, the picture's first: 6 s slowed by 1.7 is 10.2 s for both.
        String[] streams = TestApp.run("ffprobe", "-v", "error", "-show_entries", "stream=duration", "-of", "csv=p=0",
                TestApp.createdVideo(slow).getAbsolutePath()).trim().split("\\s+");
        // run has already asserted that ffprobe exited with 0; trim drops the final newline before
        // the split on whitespace.
        assertEquals(10.2, Double.parseDouble(streams[0]), 0.05);
        // Within 0.05 s of the picture's length, so the sound neither ends early nor runs past it.
        assertEquals(10.2, Double.parseDouble(streams[1]), 0.05);
    }
}
