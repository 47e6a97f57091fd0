/*
 * Fills the fake MediaStore with two silent videos, one 1 s and one 2 s long. The test reaches the
 * picker through the reverse-video tile with permission already granted. It checks the
 * three-column grid, the row count and the row texts, and that the first cursor handed out was
 * closed. Tapping the second row must store its path in APPHelper and open the reverse screen
 * showing that file's name.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The device's videos in a three-column grid with title and duration; a tap opens the
 * chosen tool on that video. The MediaStore cursor is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest {

    @Test
    public void pickerListsTheDeviceVideosAndOpensTheTool() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        // Different lengths make each row's duration text tell the two apart.
        File first = TestApp.makeVideo("first", 1, false);
        File second = TestApp.makeVideo("second", 2, false);
        TestApp.addToDevice(store, first, false);
        TestApp.addToDevice(store, second, false);

        // Granted before start, so the tools tile opens at once with no permission request.
        TestApp.grantStorage();
        AppStarterActivity home = TestApp.startApp();
        TestApp.tap(home, R.id.starter_rel_editor_tools);
        EditorToolsActivity tools = TestApp.next(home, EditorToolsActivity.class);
        TestApp.tap(tools, R.id.tools_lin_reverse_video);
        SelectVideoActivity picker = TestApp.next(tools, SelectVideoActivity.class);

        RecyclerView list = picker.findViewById(R.id.select_video_rv_videos);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // One row per video in the store.
        assertEquals(2, list.getAdapter().getItemCount());
        // store.cursors keeps each cursor the store returned, so the picker's query cursor can be
        // checked after use.
        assertTrue(store.cursors.get(0).isClosed());
        // Taps the row's main layout at position 1, which must be the second video.
        TestApp.tapRow(list, 1, R.id.row_videos_rel_main);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("second", ((TextView) row.findViewById(R.id.row_videos_txt_title)).getText().toString());
        // The picker shows minutes and seconds only, so 2 s is 00:02, unlike the song list's three
        // fields.
        assertEquals("00:02", ((TextView) row.findViewById(R.id.row_videos_txt_duration)).getText().toString());

        // The selection travels through APPHelper's static field, which the next screen reads.
        assertEquals(second.getAbsolutePath(), APPHelper.selected_video_path);
        ReverseVideoActivity reverse = TestApp.next(picker, ReverseVideoActivity.class);
        assertEquals(second.getName(), ((TextView) reverse.findViewById(R.id.reverse_txt_video_name)).getText().toString());
    }
}
