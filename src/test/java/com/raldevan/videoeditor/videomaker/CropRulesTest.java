/*
 * Checks the view rules under the crop job without any video. A CropVideoView laid out at half the
 * video's size is dragged by synthetic touches, and the crop rect is read back after fixed and
 * free resizing. A VideoSliceSeekBarH is dragged to test its minimum thumb gap and its blocked
 * state. drag is also used by CropVideoTest.
 */
package com.raldevan.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldevan.videoeditor.videomaker.cropview.window.CropVideoView;
import com.raldevan.videoeditor.videomaker.view.VideoSliceSeekBarH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the crop job rests on: the crop window keeps a fixed ratio and stays inside the video;
 * the trim thumbs stay apart and can be blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    /**
     * Sends down, one move and up within 20 ms, so the view sees a single jump from the start
     * point to the end point.
     */
    static void drag(View view, float from_x, float from_y, float to_x, float to_y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from_x, from_y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to_x, to_y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to_x, to_y, 0));
    }

    /** A crop view showing a 640x480 video at its own size, so view pixels are video pixels / 2. */
    static CropVideoView cropView() {
        CropVideoView view = new CropVideoView(RuntimeEnvironment.getApplication());
        // The video is 640x480, and the 320x240 measure and layout make each view pixel two video
        // pixels.
        view.initBounds(640, 480, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 240);
        return view;
    }

    @Test
    public void aFixedRatioIsKeptWhileResizing() {
        CropVideoView view = cropView();
        view.setFixedAspectRatio(true);
        view.setAspectRatio(8, 16);
        Rect window = view.getCropRect();
        // The expected values fit a window 240 wide and 480 high, a 1:2 ratio at full height,
        // centred at x = (640 - 240) / 2 = 200.
        assertEquals(new Rect(200, 0, 240, 480), window);

        // Drag the bottom-right corner up and in.
        drag(view, 220, 239, 190, 150);
        // The drag started at the window's bottom-right corner, view point ((200 + 240) / 2, 480 /
        // 2) = (220, 240), with y set to 239 to stay inside the 240-high view.
        window = view.getCropRect();
        assertTrue(window.bottom < 480);
        // bottom stays twice right within 2 px, which matches the expected values above, where
        // bottom is 2 × right (480 = 2 × 240).
        assertEquals(window.bottom, window.right * 2, 2);
    }

    @Test
    public void theWindowStaysInsideTheVideo() {
        CropVideoView view = cropView();
        view.setFixedAspectRatio(true);
        view.setAspectRatio(10, 10);
        // The 480-square window starts centred at video x 80. The drag moves it 240 view pixels,
        // or 480 video pixels, but it stops at x = 640 - 480 = 160 and y = 0.
        drag(view, 160, 120, 400, 300);
        Rect window = view.getCropRect();
        assertEquals(new Rect(160, 0, 480, 480), window);

        view.setFixedAspectRatio(false);
        // Free: drag the left edge far past the video's left side.
        drag(view, 80, 120, -100, 120);
        // The left edge sat at view x 80 (video 160), and dragging it to -100 holds it at 0 while
        // the right side stays at 640.
        window = view.getCropRect();
        assertEquals(0, window.left);
        assertEquals(640, window.right);
    }

    @Test
    public void theThumbsStayApartAndABlockedBarDoesNotMove() {
        VideoSliceSeekBarH bar = new VideoSliceSeekBarH(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        bar.setMaxValue(4000);
        bar.setLeftProgress(0);
        bar.setRightProgress(4000);
        // The thumbs must stay at least 1000 apart on the 0 to 4000 scale.
        bar.setProgressMinDiff(1000);

        // Dragging the right thumb from the bar's end to x 0 stops it at 1000, the left progress
        // plus the minimum gap.
        drag(bar, 399, 20, 0, 20);
        assertEquals(1000, bar.getRightProgress() - bar.getLeftProgress());

        bar.setSliceBlocked(true);
        // While blocked, dragging the left thumb leaves it at 0.
        drag(bar, 0, 20, 300, 20);
        assertEquals(0, bar.getLeftProgress());
    }
}
