package cn.brilelix.demolition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the download's progress, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Clamped to at least 1 so that the division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        // postInvalidate, unlike invalidate, may be called from a download thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Stored as given; onDraw expects a value between 0 and max.
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke follows the width alone. The radius leaves one stroke width inside the
        // bounds: at 120 px square, the stroke is 10 and the radius 50.
        float stroke = getWidth() / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The long arithmetic avoids int overflow for large progress. Integer division moves the
        // arc in whole percents: 50 of 200 gives 25.
        int percent = (int) (100L * progress / max);
        // -90 starts the arc at the top, and it sweeps clockwise.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Lowering the baseline by radius/6 makes the text sit visually centred.
        canvas.drawText(percent + "%", cx, cy + radius / 6, paint);
    }
}
