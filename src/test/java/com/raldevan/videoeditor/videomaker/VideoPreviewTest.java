/*
 * Robolectric tests that put a reverse video in a fake MediaStore, open it from the first row of
 * the My Creations reverse list, and check the preview screen. The first test runs play, share and
 * home in that order on one screen. The two delete tests both confirm the dialog and differ only
 * in whether the file still has a MediaStore row, which decides whether the file is removed and
 * the screen closes. The last test opens the screen bare, with no file to show.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The preview plays the created file with its name and size, shares it, goes home, and
 * deletes it through MediaStore, and says so when MediaStore deleted nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /**
     * Always taps the first row of the reverse-video category, so it reaches the given file only
     * while that file is the first entry in the reverse folder, as each test here arranges.
     */
    static VideoPreviewActivity openPreview(File created) throws Exception {
        CreatedVideosActivity creations = TestApp.openCreations();
        TestApp.showCategory(creations, R.id.creations_rel_reverse);
        TestApp.tapRow(creations.findViewById(R.id.rv_my_video_list), 0, R.id.row_creation_rel_main);
        return TestApp.next(creations, VideoPreviewActivity.class);
    }

    @Test
    public void previewPlaysSharesAndGoesHome() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File created = TestApp.created(store, Environment.DIRECTORY_MOVIES, AppConstants.reverse_video_folder,
                "reverse_video_1.mp4", TestApp.makeVideo("clip", 2, true));
        VideoPreviewActivity preview = openPreview(created);

        VideoView player = preview.findViewById(R.id.video_preview_video_view);
        // The shadow records the path handed to the VideoView, so this checks which file was set,
        // not that the file decodes.
        assertEquals(created.getAbsolutePath(), shadowOf(player).getVideoPath());
        assertEquals(created.getName(), ((TextView) preview.findViewById(R.id.video_preview_txt_video_name)).getText().toString());
        // The expected text runs the activity's own size formatter on the file length, so a change
        // to the format does not break this line.
        assertEquals(VideoPreviewActivity.getStringSizeLengthFile(created.length()),
                ((TextView) preview.findViewById(R.id.video_preview_txt_video_size)).getText().toString());
        TestApp.tap(preview, R.id.video_preview_img_video_play);
        assertTrue(player.isPlaying());

        TestApp.tap(preview, R.id.video_preview_lin_share);
        // Tapping share pauses playback.
        assertFalse(player.isPlaying());
        // The started activity is a chooser that holds the send intent under EXTRA_INTENT, and
        // getNextStartedActivity takes it off Robolectric's queue.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(created), share.getParcelableExtra(Intent.EXTRA_STREAM));

        TestApp.tap(preview, R.id.tool_bar_img_home);
        // Home closes both the preview and the list screen held in the static field.
        assertTrue(preview.isFinishing());
        assertTrue(CreatedVideosActivity.created_videos_activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileThroughMediaStore() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File created = TestApp.created(store, Environment.DIRECTORY_MOVIES, AppConstants.reverse_video_folder,
                "reverse_video_1.mp4", TestApp.makeVideo("clip", 1, false));
        VideoPreviewActivity preview = openPreview(created);

        TestApp.tap(preview, R.id.video_preview_lin_delete);
        // performClick returns true only when a click listener is set, so this checks that the
        // confirm button is wired and also runs the delete.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());
        assertFalse(created.exists());
        assertTrue(store.videos.isEmpty());
        // Opened from My Creations, so only the preview closes.
        assertTrue(preview.isFinishing());
        assertFalse(CreatedVideosActivity.created_videos_activity.isFinishing());
    }

    @Test
    public void aFileWithoutAMediaStoreRowIsNotReportedDeleted() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File created = TestApp.created(store, Environment.DIRECTORY_MOVIES, AppConstants.reverse_video_folder,
                "reverse_video_1.mp4", TestApp.makeVideo("clip", 1, false));
        // As for a file the media scanner has not seen yet.
        store.videos.clear();
        VideoPreviewActivity preview = openPreview(created);

        TestApp.tap(preview, R.id.video_preview_lin_delete);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());
        // Without a MediaStore row the delete reports failure: the file stays, the screen stays
        // open and the error toast is shown.
        assertTrue(created.exists());
        assertFalse(preview.isFinishing());
        assertEquals("Issue occur in delete video!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScreenOpensWithoutAPath() {
        // No extras are given, so the screen gets no path; the test only requires that setup does
        // not throw and that the screen does not finish itself.
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        assertFalse(preview.isFinishing());
    }
}
