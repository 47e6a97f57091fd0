/*
 * Opens the crop tool on a 4-second clip and picks a square window. It drags the right trim thumb
 * back to about 65%, plays the range until it pauses by itself, and saves. The output's folder,
 * name, frame size and length are then checked against the choices. The second test clears the
 * stored width and height and expects the screen to stay open.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.raldevan.videoeditor.videomaker.cropview.window.CropVideoView;
import com.raldevan.videoeditor.videomaker.view.VideoSliceSeekBarH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * A square crop of a cut range; a video that stores no frame size opens too.
 */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    @Test
    public void cropWritesTheSquareWindowOfTheChosenRange() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 4, false);
        TestApp.addToDevice(store, video, false);

        CropVideoActivity crop = TestApp.openTool(R.id.tools_lin_crop_video, video, CropVideoActivity.class);
        VideoSliceSeekBarH bar = crop.findViewById(R.id.crop_txt_slice_seek_bar);
        // The bar's range is set once the video has loaded, so this waits up to 20 seconds.
        TestApp.waitFor(() -> bar.getRightProgress() > 0, 20000);
        // 4000 ± 100 ms for the 4-second clip.
        assertEquals(4000, bar.getRightProgress(), 100);

        TestApp.tap(crop, R.id.crop_rel_square);
        Rect window = ((CropVideoView) crop.findViewById(R.id.crop_video_view)).getCropRect();
        // The expected values fit a 240 by 240 window at x 40, which matches the 240x240 output
        // checked below.
        assertEquals(new Rect(40, 0, 240, 240), window);

        // The right thumb sits at the end of the bar; drag it back to about 65% of the bar.
        float y = bar.getHeight() / 2f;
        // Starts one pixel inside the right padding, where the right thumb sits, and ends at 65%
        // of the width. About 2600 of 4000 ms is expected, so the 2000 to 3500 bounds leave room
        // for padding and thumb size.
        CropRulesTest.drag(bar, bar.getWidth() - bar.getPaddingRight() - 1, y, bar.getWidth() * 0.65f, y);
        long range = bar.getRightProgress() - bar.getLeftProgress();
        assertTrue(range > 2000 && range < 3500);

        // Play previews the range and pauses at its end.
        ImageView play = crop.findViewById(R.id.crop_img_play_pause);
        // The icon's source resource shows the state: the pause icon means playing, and the later
        // play icon shows that it stopped by itself at the range end.
        TestApp.tap(crop, R.id.crop_rel_play_pause);
        assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        TestApp.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_play, 30000);

        TestApp.tap(crop, R.id.crop_rel_save_video);
        File output = TestApp.createdVideo(crop);
        assertEquals(AppConstants.crop_video_folder, output.getParentFile().getName());
        assertTrue(output.getName().startsWith(AppConstants.crop_video_name + "_"));
        TestApp.Probe result = TestApp.probe(output);
        assertEquals(240, result.width);
        assertEquals(240, result.height);
        // The output lasts as long as the chosen range, within 100 ms.
        assertEquals(range, result.duration_ms, 100);
    }

    @Test
    public void aVideoWhoseSizeIsNotStoredOpens() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 1, false);
        TestApp.addToDevice(store, video, false);
        // Null width and height metadata for this path make the retriever report no frame size.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, null);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, null);

        CropVideoActivity crop = TestApp.openTool(R.id.tools_lin_crop_video, video, CropVideoActivity.class);
        assertFalse(crop.isFinishing());
    }
}
