package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.raldevan.videoeditor.videomaker.cropview.window.CropVideoView;
import com.raldevan.videoeditor.videomaker.view.VideoSliceSeekBarH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 8: a square crop of a cut range.
 */
@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {

    static void drag(VideoSliceSeekBarH bar, float from_x, float to_x) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from_x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to_x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to_x, y, 0));
    }

    @Test
    public void cropWritesTheSquareWindowOfTheChosenRange() throws Exception {
        FakeMediaStore store = FakeMediaStore.register();
        File video = TestApp.makeVideo("clip", 4, false);
        TestApp.addToDevice(store, video, false);

        CropVideoActivity crop = TestApp.openTool(R.id.tools_lin_crop_video, video, CropVideoActivity.class);
        VideoSliceSeekBarH bar = crop.findViewById(R.id.crop_txt_slice_seek_bar);
        TestApp.waitFor(() -> bar.getRightProgress() > 0, 20000);
        assertEquals(4000, bar.getRightProgress(), 100);

        TestApp.tap(crop, R.id.crop_rel_square);
        Rect window = ((CropVideoView) crop.findViewById(R.id.crop_video_view)).getCropRect();
        assertEquals(new Rect(40, 0, 240, 240), window);

        // The right thumb sits at the end of the bar; drag it two thirds of the way back.
        drag(bar, bar.getWidth() - bar.getPaddingRight() - 1, bar.getWidth() * 0.65f);
        long range = bar.getRightProgress() - bar.getLeftProgress();
        assertTrue(range > 2000 && range < 3500);

        // Play previews the range and pauses at its end.
        ImageView play = crop.findViewById(R.id.crop_img_play_pause);
        TestApp.tap(crop, R.id.crop_rel_play_pause);
        assertEquals(R.drawable.ic_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        TestApp.waitFor(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_play, 30000);

        TestApp.tap(crop, R.id.crop_rel_save_video);
        TestApp.waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null, 60000);
        VideoPreviewActivity preview = TestApp.next(crop, VideoPreviewActivity.class);
        File output = new File(preview.getIntent().getStringExtra(AppConstants.created_video_path));
        assertEquals(AppConstants.crop_video_folder, output.getParentFile().getName());
        assertTrue(output.getName().startsWith(AppConstants.crop_video_name + "_"));
        TestApp.Probe result = TestApp.probe(output);
        assertEquals(240, result.width);
        assertEquals(240, result.height);
        assertEquals(range, result.duration_ms, 100);
    }
}
