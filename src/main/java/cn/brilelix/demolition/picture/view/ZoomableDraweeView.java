/*
 * Keeps its zoom in a Matrix that onDraw applies to the canvas before the drawee draws. Touch
 * events feed two detectors. The scale detector scales the matrix around the fingers' focus and
 * then clamps it, and the gesture detector passes confirmed single taps to the listener. load
 * resets the zoom before setting a new image.
 */
package cn.brilelix.demolition.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A full-screen picture that zooms with two fingers (up to 3x); a single tap goes to the
 * OnClickListener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by scale() to read the matrix without allocating on each gesture step.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the focus point keeps the spot between the fingers still on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                limit();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickListener != null)
                    onClickListener.onClick();
                return true;
            }
        });
    }

    public void load(Uri uri) {
        setRecoverState();
        setImageURI(uri);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Back to the whole picture, unzoomed. */
    public void setRecoverState() {
        matrix.reset();
        invalidate();
    }

    private float scale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the scale within 1..MAX_SCALE. */
    private void limit() {
        float scale = scale();
        // Below 1x the matrix is reset to identity, which also drops any offset. Above 3x it is
        // scaled back about the view centre; for example, at 4x it is scaled by 0.75 to reach 3x.
        if (scale < 1f)
            matrix.reset();
        else if (scale > MAX_SCALE)
            matrix.postScale(MAX_SCALE / scale, MAX_SCALE / scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        // Saving and restoring the canvas limits the zoom matrix to this view's own drawing.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
