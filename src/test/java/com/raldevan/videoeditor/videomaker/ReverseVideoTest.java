/*
 * Runs the reverse tool on a 2-second clip with sound, keeping the sound. It checks the folder,
 * the name prefix, a length of about 2 s, and that both video and audio remain. A second test
 * builds the screen directly with no video selected in APPHelper, and expects it to stay open with
 * an empty size field.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Reverse with sound keeps the length and both streams; the screen opens with no path.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseVideoTest {

    @Test
    public void reverseWritesTheVideoBackwardsWithItsSound() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // Two seconds with a tone, so the audio stream can be checked in the output.
        File video = TestApp.makeVideo("clip", 2, true);
        TestApp.addToDevice(store, video, false);

        ReverseVideoActivity reverse = TestApp.openTool(R.id.tools_lin_reverse_video, video, ReverseVideoActivity.class);
        TestApp.tap(reverse, R.id.reverse_rel_save_video);
        // continue is the dialog choice that keeps the sound.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());

        // Waits up to 60 s for FFmpeg to finish and the preview to open, then takes the path from
        // the preview's intent.
        File output = TestApp.createdVideo(reverse);
        assertEquals(AppConstants.reverse_video_folder, output.getParentFile().getName());
        assertTrue(output.getName().startsWith(AppConstants.reverse_video_name + "_"));
        TestApp.Probe result = TestApp.probe(output);
        // Reversing must not change the length: 2000 ms within 200 ms.
        assertEquals(2000, result.duration_ms, 200);
        assertTrue(result.has_video && result.has_audio);
    }

    @Test
    public void theScreenOpensWithNoVideoPicked() {
        // As after a process restart, when the picked path is gone.
        APPHelper.selected_video_path = null;
        // Built with no intent and not through the picker; setup runs create, start and resume.
        ReverseVideoActivity reverse = Robolectric.buildActivity(ReverseVideoActivity.class).setup().get();
        assertFalse(reverse.isFinishing());
        // An empty string, not a size, shows that nothing was read from a missing path.
        assertEquals("", ((TextView) reverse.findViewById(R.id.reverse_txt_video_size)).getText().toString());
    }
}
