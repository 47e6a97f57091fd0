/*
 * Walks from home to the editor tools and taps each tool tile. Each tap must set
 * APPHelper.selected_type to that tool's constant and start the video picker. The last tap, My
 * Creations, must open the creations list.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each tool tile records its tool and opens the video picker; My Creations opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    @Test
    public void toolTilesOpenThePickerForTheirTool() {
        // Storage access is granted before the home screen starts.
        TestApp.grantStorage();
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_editor_tools);
        EditorToolsActivity tools = TestApp.next(home, EditorToolsActivity.class);

        // The tile and type arrays pair by index, so a new tile needs its type at the same
        // position.
        int[] tiles = {R.id.tools_lin_change_music, R.id.tools_lin_video_to_mp3, R.id.tools_lin_mute_video,
                R.id.tools_lin_crop_video, R.id.tools_lin_fast_forward, R.id.tools_lin_slow_motion, R.id.tools_lin_reverse_video};
        String[] types = {SelectVideoActivity.CHANGE_MUSIC, SelectVideoActivity.VIDEO_TO_MP3, SelectVideoActivity.MUTE_AUDIO,
                SelectVideoActivity.CROP_VIDEO, SelectVideoActivity.FAST_FORWARD_VIDEO, SelectVideoActivity.SLOW_MOTION_VIDEO,
                SelectVideoActivity.REVERSE_VIDEO};
        for (int i = 0; i < tiles.length; i++) {
            TestApp.tap(tools, tiles[i]);
            assertEquals(types[i], APPHelper.selected_type);
            // Each getNextStartedActivity call takes one intent off the queue, so each pass sees
            // only its own tile's start.
            assertEquals(SelectVideoActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
        TestApp.tap(tools, R.id.tools_lin_my_creations);
        TestApp.next(tools, CreatedVideosActivity.class);
    }
}
