package com.example.desktop_ljuiqp8.myapplication.Others;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a teacher's picture at full size, fitted and centred; a pinch zooms it up to four times
 * about the fingers, and one finger drags the zoomed picture.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF shown = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scale == 1f) {
                    // zooms from the fitted picture
                    matrix.set(getImageMatrix());
                    // From here the view draws through the matrix, which starts as the fitted one
                    // copied above.
                    setScaleType(ScaleType.MATRIX);
                }
                // Zoom is clamped to 1x to 4x; at 3x a factor of 2 gives 4x, so the step applied
                // is 4/3.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                // Scaling by the ratio keeps scale equal to the total zoom over the fitted
                // picture.
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                show();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only one finger drags, and only while zoomed; during a pinch the detector moves the
        // picture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            show();
        }
        // a finger lifted from a pinch leaves the other one to drag on
        int finger = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Updated on every event, so the first move after a finger goes down starts from its own
        // point.
        lastX = event.getX(finger);
        lastY = event.getY(finger);
        return true;
    }

    /** Back to the fitted picture at 1x; else the zoomed one, kept over the view or centred in it. */
    private void show() {
        // FIT_CENTER replaces the matrix, so the next pinch copies the fitted one again.
        if (scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // The picture's bounds mapped through the matrix give where it sits on screen.
        shown.set(getDrawable().getBounds());
        matrix.mapRect(shown);
        matrix.postTranslate(offset(shown.left, shown.right, getWidth()), offset(shown.top, shown.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Shift along one axis. A picture no larger than the view is centred: in a 100 view, 10..60
     * moves by (100-10-60)/2 = 15 to 25..75. A larger one has a gapped edge pulled back: 30..230
     * moves by -30.
     */
    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
