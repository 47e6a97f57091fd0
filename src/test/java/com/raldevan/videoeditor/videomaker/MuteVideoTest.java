/*
 * Runs the mute tool on a 2-second clip with sound and checks the written file. The file must be
 * in the mute folder, last about 2 s, and keep video without audio. The test then follows the
 * app's own path: the preview names the file, its My Creations button closes the preview and opens
 * My Creations, and the Mute category lists one entry.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Mute drops the sound; the preview shows the file and My Creations lists it under Mute.
 */
@RunWith(RobolectricTestRunner.class)
public class MuteVideoTest {

    @Test
    public void muteWritesTheVideoWithoutSound() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The source carries a tone, so a silent output shows the tool removed it.
        File video = TestApp.makeVideo("clip", 2, true);
        TestApp.addToDevice(store, video, false);

        MuteVideoActivity mute = TestApp.openTool(R.id.tools_lin_mute_video, video, MuteVideoActivity.class);
        // Saving here starts work at once, with no sound dialog to answer.
        TestApp.tap(mute, R.id.tool_rel_save_video);
        // peekNextStartedActivity leaves the intent queued, so next() can still open the preview
        // from it.
        TestApp.waitFor(() -> shadowOf(mute).peekNextStartedActivity() != null, 60000);
        File output = new File(shadowOf(mute).peekNextStartedActivity().getStringExtra(AppConstants.created_video_path));
        // Registers the output's metadata with the shadows so the preview and My Creations can
        // read its duration and size.
        TestApp.Probe result = TestApp.register(output);
        assertEquals(AppConstants.mute_video_folder, output.getParentFile().getName());
        // 2000 ms within 150 ms, the length of the source.
        assertEquals(2000, result.duration_ms, 150);
        assertTrue(result.has_video);
        assertFalse(result.has_audio);

        VideoPreviewActivity preview = TestApp.next(mute, VideoPreviewActivity.class);
        assertEquals(output.getName(), ((TextView) preview.findViewById(R.id.video_preview_txt_video_name)).getText().toString());
        TestApp.tap(preview, R.id.video_preview_lin_my_creations);
        assertTrue(preview.isFinishing());
        CreatedVideosActivity creations = TestApp.next(preview, CreatedVideosActivity.class);
        TestApp.showCategory(creations, R.id.creations_rel_mute_video);
        RecyclerView list = creations.findViewById(R.id.rv_my_video_list);
        // Exactly one entry under Mute: the file just written.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
