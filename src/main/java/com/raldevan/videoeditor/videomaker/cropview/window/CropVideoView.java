/*
 * Shows an ExoPlayer video in a TextureView fitted inside the frame and draws a crop window over
 * it, with dimmed surroundings and a white border. The user drags corners or edges to resize the
 * window and drags inside it to move it. The window is kept in video pixels; every layout, draw
 * and touch recomputes displayRect and scale from the current size, so view point = displayRect
 * offset + video point × scale. Call setPlayer to attach the surface, then initBounds with the
 * decoded size and rotation; until then sizes are zero and drawing and touches do nothing.
 * getCropRect reads the result.
 */
package com.raldevan.videoeditor.videomaker.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

public class CropVideoView extends FrameLayout {

    // Touch modes, combined as flags for the corners.
    private static final int NONE = 0;
    /**
     * Edges are single bits, so a corner is two of them (LEFT|TOP = 3); the resize code tests each
     * bit on its own. MOVE is separate from every edge bit.
     */
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    private TextureView textureView;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept in view pixels (24 dp and 48 dp) and divided by scale where used, so they stay the same
     * size on screen at any zoom.
     */
    private final float touchSlop;
    private final float minWindowSize;

    // Displayed video size in pixels (width and height swapped for 90/270 rotation).
    private int videoWidth = 0;
    private int videoHeight = 0;

    // Crop window in video pixels.
    private final RectF cropWindow = new RectF();
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    // Where the video is shown inside this view, and view pixels per video pixel.
    private final RectF displayRect = new RectF();
    /**
     * Example: a 1920×1080 video in a 1080×1920 view gives scale = min(0.5625, 1.78) = 0.5625, a
     * shown size of 1080×607.5 and a top offset of (1920 − 607.5) / 2 = 656.25.
     */
    private float scale = 1;

    private int touchMode = NONE;
    private float downX, downY;
    private final RectF downWindow = new RectF();

    public CropVideoView(Context context) {
        this(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minWindowSize = 48 * density;

        // The outside is covered with black at alpha 160 of 255.
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        setWillNotDraw(false);
    }

    public void setPlayer(ExoPlayer player) {
        // The surface is created once and inserted below any other children; later calls only
        // rebind the new player to it.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            addView(textureView, 0);
        }
        player.setVideoTextureView(textureView);
    }

    public void initBounds(int videoWidth, int videoHeight, int rotation) {
        // Only 90 and 270 swap the sides; any other value is treated as upright.
        if (rotation == 90 || rotation == 270) {
            this.videoWidth = videoHeight;
            this.videoHeight = videoWidth;
        } else {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
        // Any earlier crop is discarded, and a layout pass is requested so the texture is resized
        // to the new aspect.
        resetWindow();
        requestLayout();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Turning the ratio on re-centres the window; turning it off keeps the current window as
        // it is.
        if (fixed) {
            resetWindow();
        }
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        // When the ratio is not fixed, the values are only stored for the next time it is.
        if (fixedAspectRatio) {
            resetWindow();
        }
    }

    // Crop window in video pixels as left = x, top = y, right = width, bottom = height.
    public Rect getCropRect() {
        int x = Math.max(0, Math.round(cropWindow.left));
        int y = Math.max(0, Math.round(cropWindow.top));
        // Rounds and clamps so the Rect stays inside the video. Example: a left of 100.4 and a
        // width of 500.6 in a 600-pixel-wide video give x = 100 and w = min(501, 500) = 500.
        int w = Math.min(Math.round(cropWindow.width()), videoWidth - x);
        int h = Math.min(Math.round(cropWindow.height()), videoHeight - y);
        return new Rect(x, y, Math.max(0, w), Math.max(0, h));
    }

    // Whole video, or the largest centred window of the ratio when it is fixed.
    private void resetWindow() {
        float w = videoWidth;
        float h = videoHeight;
        // Example: a 1920×1080 video at 1:1 has 1.78 > 1, so w = 1080 and left = 420, giving
        // 420,0,1500,1080. At 9:16, w = 607.5 and left = 656.25.
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0 && w > 0 && h > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (videoWidth - w) / 2f;
        float top = (videoHeight - h) / 2f;
        cropWindow.set(left, top, left + w, top + h);
        invalidate();
    }

    // Fits the video inside a view of the given size, keeping its aspect ratio and centring it.
    private void updateDisplayRect(int width, int height) {
        // Before initBounds the sizes are zero; using the whole view with scale 1 avoids dividing
        // by zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            displayRect.set(0, 0, width, height);
            scale = 1;
            return;
        }
        scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
        float w = videoWidth * scale;
        float h = videoHeight * scale;
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        displayRect.set(left, top, left + w, top + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textureView != null) {
            // After super has measured the children, the texture is measured again at exactly the
            // fitted size, so the video keeps its aspect instead of filling the frame.
            updateDisplayRect(getMeasuredWidth(), getMeasuredHeight());
            textureView.measure(
                    MeasureSpec.makeMeasureSpec(Math.round(displayRect.width()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(displayRect.height()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (textureView != null) {
            // Places the texture at the fitted offset, replacing the position super gave it.
            updateDisplayRect(right - left, bottom - top);
            int l = Math.round(displayRect.left);
            int t = Math.round(displayRect.top);
            textureView.layout(l, t, l + textureView.getMeasuredWidth(), t + textureView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no video size there is no window to overlay.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        updateDisplayRect(getWidth(), getHeight());
        RectF d = displayRect;
        // Example: a window left of 420 at scale 0.5625 with a display left of 0 gives a view x of
        // 236.25.
        float l = d.left + cropWindow.left * scale;
        float t = d.top + cropWindow.top * scale;
        float r = d.left + cropWindow.right * scale;
        float b = d.top + cropWindow.bottom * scale;

        // Dim the video outside the window, then outline the window.
        canvas.drawRect(d.left, d.top, d.right, t, dimPaint);
        canvas.drawRect(d.left, b, d.right, d.bottom, dimPaint);
        // The side strips run only between t and b, so the corners are not dimmed twice.
        canvas.drawRect(d.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, d.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before sizes are known lets the touch go to other views.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        updateDisplayRect(getWidth(), getHeight());
        // Touch point in video pixels.
        float x = (event.getX() - displayRect.left) / scale;
        float y = (event.getY() - displayRect.top) / scale;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The slop is converted to video pixels: 72 view px at density 3 and scale 0.5625
                // is 128 video px.
                touchMode = findTouchMode(x, y, touchSlop / scale);
                if (touchMode == NONE) {
                    // A touch away from the window returns false, so the parent can handle it.
                    return false;
                }
                downX = x;
                downY = y;
                // Later moves are measured from this down point and this snapshot, not step by
                // step, so clamping does not build up drift.
                downWindow.set(cropWindow);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveWindow(x - downX, y - downY);
                } else if (touchMode != NONE) {
                    // A ratio side of zero falls back to free resizing.
                    if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
                        resizeFixed(x - downX, y - downY);
                    } else {
                        resizeFree(x - downX, y - downY);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the touch only clears the mode; the window stays where it was dragged.
                touchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    // Corners first, then edges, then the inside of the window. The slop is in video pixels.
    private int findTouchMode(float x, float y, float slop) {
        RectF w = cropWindow;
        boolean nearLeft = Math.abs(x - w.left) <= slop;
        boolean nearRight = Math.abs(x - w.right) <= slop;
        boolean nearTop = Math.abs(y - w.top) <= slop;
        boolean nearBottom = Math.abs(y - w.bottom) <= slop;
        boolean inX = x >= w.left - slop && x <= w.right + slop;
        boolean inY = y >= w.top - slop && y <= w.bottom + slop;

        // In a window narrower than twice the slop, a point can be near both sides; the order then
        // prefers left over right and top over bottom.
        if (nearLeft && nearTop) return LEFT | TOP;
        if (nearRight && nearTop) return RIGHT | TOP;
        if (nearLeft && nearBottom) return LEFT | BOTTOM;
        if (nearRight && nearBottom) return RIGHT | BOTTOM;
        if (nearLeft && inY) return LEFT;
        if (nearRight && inY) return RIGHT;
        if (nearTop && inX) return TOP;
        if (nearBottom && inX) return BOTTOM;
        if (w.contains(x, y)) return MOVE;
        return NONE;
    }

    private void moveWindow(float dx, float dy) {
        float w = downWindow.width();
        float h = downWindow.height();
        // Keeps the size and clamps the position. Example: a 500-wide window dragged to a left of
        // 1600 in a 1920-wide video stops at 1420.
        float left = Math.max(0, Math.min(downWindow.left + dx, videoWidth - w));
        float top = Math.max(0, Math.min(downWindow.top + dy, videoHeight - h));
        cropWindow.set(left, top, left + w, top + h);
    }

    private void resizeFree(float dx, float dy) {
        // The minimum is capped at the video size, so a very small video can still fit the window.
        float minW = Math.min(minWindowSize / scale, videoWidth);
        float minH = Math.min(minWindowSize / scale, videoHeight);
        RectF s = downWindow;
        float left = s.left;
        float top = s.top;
        float right = s.right;
        float bottom = s.bottom;
        if ((touchMode & LEFT) != 0) {
            // The left edge stays at or above 0 and at least minW short of the fixed right edge;
            // the other three edges follow the same rule.
            left = Math.max(0, Math.min(s.left + dx, s.right - minW));
        }
        if ((touchMode & RIGHT) != 0) {
            right = Math.min(videoWidth, Math.max(s.right + dx, s.left + minW));
        }
        if ((touchMode & TOP) != 0) {
            top = Math.max(0, Math.min(s.top + dy, s.bottom - minH));
        }
        if ((touchMode & BOTTOM) != 0) {
            bottom = Math.min(videoHeight, Math.max(s.bottom + dy, s.top + minH));
        }
        cropWindow.set(left, top, right, bottom);
    }

    // Resizes keeping the ratio. A corner keeps the opposite corner in place; an edge keeps the
    // opposite edge in place and stays centred along it.
    private void resizeFixed(float dx, float dy) {
        // Example: in a 1920×1080 video at 1:1 with window 420,0,1500,1080, dragging the
        // bottom-right corner by (−200, −100) gives w = 880 and h = 980. The corner rule takes
        // 980, under the cap of min(1500, 1080), so the window becomes 420,0,1400,980.
        float ratio = aspectRatioX / (float) aspectRatioY;
        float min = minWindowSize / scale;
        // The shorter side gets the minimum. For 16:9 with min 256, minW = 455 and the height is
        // 256; for 9:16, minW = 256 and the height is 455.
        float minW = ratio >= 1 ? min * ratio : min;
        RectF s = downWindow;
        boolean left = (touchMode & LEFT) != 0;
        boolean top = (touchMode & TOP) != 0;
        boolean horizontal = (touchMode & (LEFT | RIGHT)) != 0;
        boolean vertical = (touchMode & (TOP | BOTTOM)) != 0;

        float anchorX = left ? s.right : s.left;
        float anchorY = top ? s.bottom : s.top;
        float w = left ? anchorX - (s.left + dx) : (s.right + dx) - anchorX;
        float h = top ? anchorY - (s.top + dy) : (s.bottom + dy) - anchorY;
        float maxW;
        if (horizontal && vertical) {
            // Takes whichever drag, in width terms, is larger, so the window follows the axis that
            // moved further.
            w = Math.max(w, h * ratio);
            // Limits the width by the room from the anchor to the video edge, and by the vertical
            // room converted to width through the ratio.
            maxW = Math.min(left ? anchorX : videoWidth - anchorX,
                    (top ? anchorY : videoHeight - anchorY) * ratio);
        } else if (horizontal) {
            float centerY = s.centerY();
            // An edge drag grows the height evenly about centerY, so the vertical room is twice
            // the smaller distance from the centre to the top or bottom.
            maxW = Math.min(left ? anchorX : videoWidth - anchorX,
                    2 * Math.min(centerY, videoHeight - centerY) * ratio);
        } else {
            float centerX = s.centerX();
            // A top or bottom drag sets the height, and the width follows from the ratio.
            w = h * ratio;
            maxW = Math.min(2 * Math.min(centerX, videoWidth - centerX),
                    (top ? anchorY : videoHeight - anchorY) * ratio);
        }
        // Staying inside the video wins over the minimum size.
        w = Math.min(Math.max(w, minW), maxW);
        h = w / ratio;

        float newLeft;
        float newTop;
        if (horizontal) {
            newLeft = left ? anchorX - w : anchorX;
        } else {
            // Without a horizontal edge, the window keeps its horizontal centre.
            newLeft = s.centerX() - w / 2;
        }
        if (vertical) {
            newTop = top ? anchorY - h : anchorY;
        } else {
            newTop = s.centerY() - h / 2;
        }
        cropWindow.set(newLeft, newTop, newLeft + w, newTop + h);
    }
}
