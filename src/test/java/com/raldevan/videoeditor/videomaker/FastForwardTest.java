/*
 * Checks that the fast-forward tool, set to its 3.5x level with the sound dropped, writes a
 * shorter video with no audio. The test lists a 4-second clip with sound in the fake MediaStore
 * and opens the tool on it through TestApp. It picks the level, saves, and answers the dialog. It
 * then follows the tool to the preview screen and probes the file that screen names.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Fast forward at the 3.5x level without sound.
 */
@RunWith(RobolectricTestRunner.class)
public class FastForwardTest {

    @Test
    public void fastForwardAtThreeAndAHalfWritesAShorterSilentVideo() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The source has a tone, so a missing audio stream in the output can only come from the
        // tool.
        File video = TestApp.makeVideo("clip", 4, true);
        TestApp.addToDevice(store, video, false);

        FastForwardActivity fast = TestApp.openTool(R.id.tools_lin_fast_forward, video, FastForwardActivity.class);
        TestApp.tap(fast, R.id.fast_rel_3_5x);
        TestApp.tap(fast, R.id.fast_rel_save_video);
        // performClick returns true only when the button has a click listener; the cancel choice
        // is the one expected to leave the sound out.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_cancel).performClick());

        // Blocks for up to 60 s until the tool opens the preview.
        File output = TestApp.createdVideo(fast);
        assertEquals(AppConstants.fast_forward_video_folder, output.getParentFile().getName());
        assertTrue(output.getName().startsWith(AppConstants.fast_forward_video_name_3_5x + "_"));
        // probe rounds ffprobe's duration to whole milliseconds: 4000 / 3.5 is about 1142.9, so
        // 1143 is expected, give or take 100 ms.
        TestApp.Probe result = TestApp.probe(output);
        // 4 s at 3.5 times the speed.
        assertEquals(1143, result.duration_ms, 100);
        assertTrue(result.has_video);
        assertFalse(result.has_audio);
    }
}
