/*
 * Keeps the crop frame in the picture's own pixels and maps to the view only when drawing or
 * reading touches. fit finds the scale and offset that centre the picture in the view, and onDraw
 * draws through them. onTouchEvent converts each touch back, and on the down modeAt picks move or
 * resize. Every move ends in keepInside, and getCropRect rounds the frame to whole pixels.
 */
package com.ixvimex.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture, fitted and centred, with a crop frame of a fixed aspect. A finger inside the
 * frame drags it within the picture; when the frame is resizable, a finger on its edge resizes it
 * about its centre, keeping its aspect.
 */
public class CropImageView extends View {

    private static final int NONE = 0, MOVE = 1, RESIZE_X = 2, RESIZE_Y = 3;
    /** How near to the frame's edge, in view pixels, a touch resizes it. */
    private static final float EDGE = 24;

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    /** The frame, in the picture's pixels. */
    private final RectF frame = new RectF();
    private float aspect;
    private boolean resizable;
    private float scale, left, top;
    private int mode = NONE;
    /**
     * The previous touch, in picture pixels, which a move drags from.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean resizable) {
        this.bitmap = bitmap;
        this.aspect = (float) aspectX / aspectY;
        this.resizable = resizable;
        // The frame is four fifths of the largest one of this aspect that fits, centred: a 200x100
        // picture with aspect 1 gets min(200, 100) * 4 / 5 = 80, an 80x80 frame at (60, 10).
        float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect) * 4 / 5;
        frame.set(0, 0, width, width / aspect);
        frame.offset((bitmap.getWidth() - frame.width()) / 2, (bitmap.getHeight() - frame.height()) / 2);
        invalidate();
    }

    /** The framed region, in the picture's pixels. */
    public Rect getCropRect() {
        int width = Math.round(frame.width());
        // Height follows from the rounded width so the aspect holds, and the Math.min clamps pull
        // the region back inside when rounding pushes it one pixel over, as a left of 120.6 with
        // width 80 would.
        int height = Math.min(Math.round(width / aspect), bitmap.getHeight());
        int x = Math.min(Math.round(frame.left), bitmap.getWidth() - width);
        int y = Math.min(Math.round(frame.top), bitmap.getHeight() - height);
        return new Rect(x, y, x + width, y + height);
    }

    private void fit() {
        // Recomputed on every draw and touch so it follows the current view size; a 400x400 view
        // on a 200x100 picture gives scale 2, left 0 and top 100.
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        fit();
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * scale,
                top + bitmap.getHeight() * scale), null);
        canvas.drawRect(left + frame.left * scale, top + frame.top * scale, left + frame.right * scale,
                top + frame.bottom * scale, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fit();
        float x = (event.getX() - left) / scale;
        float y = (event.getY() - top) / scale;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // The mode is chosen only on the down, so a gesture keeps moving or resizing even
            // after the finger leaves the frame.
            mode = modeAt(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == MOVE) {
                frame.offset(x - lastX, y - lastY);
            } else if (mode == RESIZE_X) {
                // The frame stays centred, so the new width is twice the finger's distance from
                // the centre; a vertical drag turns the height into a width through the aspect.
                resize(2 * Math.abs(x - frame.centerX()));
            } else if (mode == RESIZE_Y) {
                resize(2 * Math.abs(y - frame.centerY()) * aspect);
            }
            keepInside();
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mode = NONE;
            break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private int modeAt(float x, float y) {
        // EDGE is in view pixels; at scale 2 the 24-pixel band is 12 picture pixels.
        float near = EDGE / scale;
        boolean besideX = x > frame.left - near && x < frame.right + near;
        boolean besideY = y > frame.top - near && y < frame.bottom + near;
        if (resizable && besideY && (Math.abs(x - frame.left) < near || Math.abs(x - frame.right) < near)) {
            return RESIZE_X;
        }
        if (resizable && besideX && (Math.abs(y - frame.top) < near || Math.abs(y - frame.bottom) < near)) {
            return RESIZE_Y;
        }
        return frame.contains(x, y) ? MOVE : NONE;
    }

    private void resize(float width) {
        // Bounded below by two edge bands, so the frame can still be grabbed, and above by the
        // largest frame of this aspect that fits the picture.
        width = Math.max(2 * EDGE / scale, Math.min(width, Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect)));
        float x = frame.centerX(), y = frame.centerY();
        frame.set(x - width / 2, y - width / aspect / 2, x + width / 2, y + width / aspect / 2);
    }

    private void keepInside() {
        // Shifts back by however far each side sticks out: a left of -5 moves the frame 5 to the
        // right.
        frame.offset(Math.max(0, -frame.left) - Math.max(0, frame.right - bitmap.getWidth()),
                Math.max(0, -frame.top) - Math.max(0, frame.bottom - bitmap.getHeight()));
    }
}
