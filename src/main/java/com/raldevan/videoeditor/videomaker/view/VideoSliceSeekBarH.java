/*
 * Draws a two-thumb range selector over 0..maxValue, plus a red tick at the playback position.
 * Values map linearly to x along a track that runs between the thumb centres at the two ends. A
 * touch down selects the nearer thumb, and each move sets that thumb from the finger's x, keeping
 * it within bounds and progressMinDiff from the other one. Every touch move reports both values to
 * the listener; the setters called from code neither notify it nor clamp. The caller sets
 * maxValue, the minimum gap and the starting values.
 */
package com.raldevan.videoeditor.videomaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoSliceSeekBarH extends View {

    private static final int THUMB_NONE = 0;
    /**
     * Public so callers can compare it with getSelectedThumb.
     */
    public static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;

    private SeekBarChangeListener listener;
    /**
     * While this is 0, touches are ignored and every value is drawn at the start of the track.
     */
    private long maxValue = 0;
    private long leftProgress = 0;
    private long rightProgress = 0;
    /**
     * The minimum gap between the thumbs, in the same units as maxValue.
     */
    private long progressMinDiff = 0;
    // Played position in ms, or -1 when hidden.
    private long playingProgress = -1;
    private int selectedThumb = THUMB_NONE;
    /**
     * While blocked, touches return false and reach other views.
     */
    private boolean sliceBlocked = false;

    public interface SeekBarChangeListener {
        void seekBarValueChanged(long leftThumb, long rightThumb);
    }

    public VideoSliceSeekBarH(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;

        trackPaint.setColor(Color.GRAY);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(0xFF3949AB);
        rangePaint.setStrokeWidth(5 * density);
        thumbPaint.setColor(0xFFFF7043);
        progressPaint.setColor(Color.RED);
        progressPaint.setStrokeWidth(2 * density);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(long progress) {
        leftProgress = progress;
        invalidate();
    }

    public void setRightProgress(long progress) {
        rightProgress = progress;
        invalidate();
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public void setProgressMinDiff(long minDiff) {
        progressMinDiff = minDiff;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void videoPlayingProgress(long progress) {
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingProgress = -1;
        invalidate();
    }

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus padding; the width takes what the parent allows.
        int desiredHeight = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float leftX = valueToX(leftProgress);
        float rightX = valueToX(rightProgress);

        // The grey track spans 0 to maxValue, and the selected range is drawn over it.
        canvas.drawLine(valueToX(0), cy, valueToX(maxValue), cy, trackPaint);
        canvas.drawLine(leftX, cy, rightX, cy, rangePaint);
        if (playingProgress >= 0) {
            float px = valueToX(playingProgress);
            // The tick spans the thumb diameter vertically.
            canvas.drawLine(px, cy - thumbRadius, px, cy + thumbRadius, progressPaint);
        }
        // The thumbs are drawn last, so they cover the range line and the tick.
        canvas.drawCircle(leftX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked || maxValue <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down only picks a thumb; the value changes on the first move.
                float leftDist = Math.abs(x - valueToX(leftProgress));
                float rightDist = Math.abs(x - valueToX(rightProgress));
                if (leftDist < rightDist) {
                    selectedThumb = THUMB_LEFT;
                } else if (rightDist < leftDist) {
                    selectedThumb = THUMB_RIGHT;
                } else {
                    // Thumbs on top of each other: choose by the side that was touched.
                    selectedThumb = x < valueToX(leftProgress) ? THUMB_LEFT : THUMB_RIGHT;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == THUMB_NONE) {
                    return true;
                }
                long value = xToValue(x);
                if (selectedThumb == THUMB_LEFT) {
                    // Example: with max 60000, right 40000 and minDiff 5000, dragging the left
                    // thumb to 42000 stops it at 35000.
                    leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
                } else {
                    // The right thumb stays between leftProgress + progressMinDiff and maxValue.
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
                }
                if (listener != null) {
                    listener.seekBarValueChanged(leftProgress, rightProgress);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the selection; both values keep their last position.
                selectedThumb = THUMB_NONE;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    // The track runs between the thumb centres at the far left and far right.
    private float trackWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
    }

    private float valueToX(long value) {
        float startX = getPaddingLeft() + thumbRadius;
        if (maxValue <= 0) {
            return startX;
        }
        // Example: a width of 1080, no padding and a thumb radius of 30 give a track of 1020, so
        // 30000 of 60000 lands at x = 30 + 510 = 540.
        return startX + trackWidth() * value / maxValue;
    }

    private long xToValue(float x) {
        float width = trackWidth();
        // Before layout the width is 0, so any touch maps to 0.
        if (width <= 0) {
            return 0;
        }
        float fraction = (x - getPaddingLeft() - thumbRadius) / width;
        // A finger beyond the track gives a value outside 0..maxValue; the clamps in onTouchEvent
        // bring it back. The multiply is done in double, so x = 540 on the example track returns
        // 30000.
        return Math.round((double) fraction * maxValue);
    }
}
