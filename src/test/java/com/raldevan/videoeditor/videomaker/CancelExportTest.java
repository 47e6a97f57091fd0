/*
 * For two tools, starts an export of a 20-second clip and presses cancel on its progress dialog.
 * cancelAndCheck then waits for the cancel toast and checks that the dialog closed, that no result
 * screen opened and that the tool's folder under Movies is empty. Slow motion asks for
 * confirmation before it exports, while mute starts on the save tap.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Cancel on the progress dialog stops FFmpeg, leaves no partial file and warns.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelExportTest {

    /**
     * Must run right after the tap that starts the export, because it takes the latest dialog to
     * be the progress dialog.
     */
    static void cancelAndCheck(Activity tool, String folder) throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.dialog_progress_rel_cancel).performClick();
        // Cancelling ends asynchronously, so this polls for up to 30 seconds for the toast before
        // checking the rest.
        TestApp.waitFor(() -> "Command execution cancelled by user.".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(progress.isShowing());
        assertNull(shadowOf(tool).getNextStartedActivity());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/" + AppConstants.app_folder + "/" + folder);
        // File.list returns null for a missing folder, so this check needs the tool to have
        // created its folder.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void cancellingASlowMotionExportLeavesNothing() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // A 20-second clip keeps the export running long enough for cancel to reach it.
        File video = TestApp.makeVideo("long_clip", 20, true);
        TestApp.addToDevice(store, video, false);

        SlowMotionActivity slow = TestApp.openTool(R.id.tools_lin_slow_motion, video, SlowMotionActivity.class);
        TestApp.tap(slow, R.id.slow_motion_rel_save_video);
        // Slow motion asks first, and continue here starts the job and shows the progress dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick();
        cancelAndCheck(slow, AppConstants.slow_motion_video_folder);
    }

    @Test
    public void cancellingAMuteExportLeavesNothing() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("long_clip", 20, true);
        TestApp.addToDevice(store, video, false);

        MuteVideoActivity mute = TestApp.openTool(R.id.tools_lin_mute_video, video, MuteVideoActivity.class);
        TestApp.tap(mute, R.id.tool_rel_save_video);
        cancelAndCheck(mute, AppConstants.mute_video_folder);
    }
}
