/*
 * Places one 2-second crop creation on disk and in FakeMediaStore, then drives My Creations. It
 * checks the empty state of another category, the row's duration and the preview intent. It also
 * checks the share intent and the bytes behind its URI, and a confirmed delete. The second test
 * drops the store row first, so the confirmed delete leaves the file and the row in place.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

/**
 * My Creations lists a tool's folder with durations, opens the preview, shares and
 * deletes; a file that MediaStore could not delete stays listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatedVideosTest {

    @Test
    public void myCreationsListsOpensSharesAndDeletes() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // The file is a crop output with sound, and the list must show it under the crop category.
        File crop = TestApp.created(store, Environment.DIRECTORY_MOVIES, AppConstants.crop_video_folder,
                "crop_video_1.mp4", TestApp.makeVideo("clip", 2, true));

        CreatedVideosActivity creations = TestApp.openCreations();
        RecyclerView list = creations.findViewById(R.id.rv_my_video_list);
        // The change-music category has no files, so the empty-state text shows.
        TestApp.showCategory(creations, R.id.creations_rel_change_music);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.txt_no_data).getVisibility());

        TestApp.showCategory(creations, R.id.creations_rel_crop_video);
        assertEquals(View.GONE, creations.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        TestApp.tapRow(list, 0, R.id.row_creation_rel_main);
        // The row's duration label reads 00:02 for the 2-second clip.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("00:02", ((TextView) row.findViewById(R.id.row_creation_txt_duration)).getText().toString());
        Intent preview = shadowOf(creations).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(crop.getAbsolutePath(), preview.getStringExtra(AppConstants.created_video_path));
        // The row tap also sets this static flag, which marks the preview as opened from a folder
        // list.
        assertTrue(APPHelper.is_come_from_folder);

        TestApp.tapRow(list, 0, R.id.row_creation_rel_more_menu);
        // Popup item 0 is share.
        TestApp.choosePopupItem(0);
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream goes through the app's own provider authority, the package name plus
        // ".provider", and reading it back yields as many bytes as the file holds.
        assertEquals(creations.getPackageName() + ".provider", shared.getAuthority());
        try (InputStream in = creations.getContentResolver().openInputStream(shared)) {
            assertEquals(crop.length(), in.readAllBytes().length);
        }

        TestApp.tapRow(list, 0, R.id.row_creation_rel_more_menu);
        // Popup item 1 is delete, which asks for confirmation first.
        TestApp.choosePopupItem(1);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());
        TestApp.idle();
        // FakeMediaStore.delete removes both the file and its row, so the file is gone and the
        // list is empty.
        assertFalse(crop.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFileWithoutAMediaStoreRowStaysListed() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File crop = TestApp.created(store, Environment.DIRECTORY_MOVIES, AppConstants.crop_video_folder,
                "crop_video_1.mp4", TestApp.makeVideo("clip", 1, false));
        // The row is dropped while the file stays on disk, so a lookup by path finds nothing for
        // the store to delete.
        store.videos.clear();

        CreatedVideosActivity creations = TestApp.openCreations();
        RecyclerView list = creations.findViewById(R.id.rv_my_video_list);
        TestApp.showCategory(creations, R.id.creations_rel_crop_video);
        TestApp.tapRow(list, 0, R.id.row_creation_rel_more_menu);
        TestApp.choosePopupItem(1);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_rel_continue).performClick());
        TestApp.idle();
        // With no row to delete through, the file survives and the list keeps its one entry.
        assertTrue(crop.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
