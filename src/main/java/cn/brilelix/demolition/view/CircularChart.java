/*
 * Draws a circular progress gauge: a ring of 20 wedges filled in selColor in proportion to value
 * (a percentage), around a solid centre disk that shows the value as text. The constructor starts
 * from built-in sizes, lets styled attributes override them, then builds the paints from the final
 * colour and text size. onMeasure sizes the view from the outer radius when not given an exact
 * size. onDraw paints the wedges into a layer, erases their inner part with DST_OUT to leave a
 * thin ring, restores, then draws the disk and text. setValue rounds the percentage and requests a
 * redraw.
 */
package cn.brilelix.demolition.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.brilelix.demolition.R;

public class CircularChart extends View {

    private static final int DEFAULT_COLOR = Color.argb(0xFF, 0xFF, 0x44, 0x33); //默认颜色
    private static final int DEFAULT_TEXT_SIZE = 15;//默认字体

    private Paint circlePaint;//圆环点画笔
    private Paint ringPaint; //中心环画笔
    private Paint textPaint; //文字画笔
    private float radix; //中心圆半径
    private float gap; //环间距
    /**
     * Percentage to show, expected in 0..100; onDraw maps every 5 units to one wedge.
     */
    private float value;//值
    private int selColor; //颜色
    private int mTextSize;//字体大小

    public CircularChart(Context context) {
        this(context, null);
    }

    public CircularChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built-in sizes in pixels, used when the XML leaves an attribute out.
        radix = 90;
        gap = 30;
        value = 83;
        selColor = DEFAULT_COLOR;
        mTextSize = DEFAULT_TEXT_SIZE;
        // Renders this view in software, the mode in which onDraw's saveLayer plus DST_OUT erase
        // is composited.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circular_chart, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.circular_chart_cc_radius:
                    // A COMPLEX_UNIT_PX conversion returns the number unchanged, so the fallback
                    // is simply the current default of 90 px.
                    radix = typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radix, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.circular_chart_cc_selColor:
                    selColor = typedArray.getColor(attr, DEFAULT_COLOR);
                    break;
                case R.styleable.circular_chart_cc_gap:
                    gap = typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, gap, getResources().getDisplayMetrics()));
                    break;
                case R.styleable.circular_chart_cc_percentTextSize:
                    // The dimension is truncated to whole pixels, e.g. 15.7 px becomes 15.
                    mTextSize = (int) typedArray.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mTextSize, getResources().getDisplayMetrics()));
                    break;
            }
        }
        // Recycled only after every attribute is read, and before init, so the paints pick up the
        // final selColor and mTextSize.
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(selColor);

        // Copies ringPaint's anti-alias, fill style and round cap, then only the colour differs.
        circlePaint = new Paint(ringPaint);
        circlePaint.setColor(0xFFCCCCCC);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(mTextSize);
        // 设置居中，这样的话，安卓坐标系原点就位于中心
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int wWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int wHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int wHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (wWidthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // The outer ring radius plus a 10 px margin, doubled; with the defaults, (90 + 30
                // + 10) * 2 = 260 px.
                wWidthSize = (int) (radix + gap + 10) * 2;
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                wWidthSize = 0;
        }
        switch (wHeightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                wHeightSize = (int) (radix + gap + 10) * 2;
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                wHeightSize = 0;
        }
        setMeasuredDimension(wWidthSize, wHeightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layer = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draws into an offscreen layer so the later DST_OUT circle clears only the wedges'
            // own pixels; older releases take the plain save branch.
            layer = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), circlePaint);
        } else {
            layer = canvas.save();
        }
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // Moves the origin to the centre and turns angle 0 to point straight up, so wedges run
        // clockwise from the top.
        canvas.rotate(-90);
        RectF rectF = new RectF(-(radix + gap), -(radix + gap), (radix + gap), (radix + gap));
        // Value in tenths of a percent, truncated; each wedge covers 50 of these units (5%), and
        // 20 wedges cover 1000 (100%).
        int v = (int) (value * 10);
        //                每个小矩形旋转角度
        for (int i = 0; i < 20; i++) {
            if (i > v / 50) {
                circlePaint.setColor(0xFFCCCCCC);
                canvas.drawArc(rectF, 0, 15, true, circlePaint);
            } else if (i == v / 50) {
                int left = v % 50;
                circlePaint.setColor(selColor);
                int selAngle = 15 * left / 50;
                canvas.drawArc(rectF, 0, selAngle, true, circlePaint);
                circlePaint.setColor(0xFFCCCCCC);
                canvas.drawArc(rectF, selAngle, 15 - selAngle, true, circlePaint);
            } else {
                circlePaint.setColor(selColor);
                canvas.drawArc(rectF, 0, 15, true, circlePaint);
            }
            // Each step is a 15-degree wedge plus a 3-degree white separator; rotating 18 degrees
            // lets the next wedge start at angle 0 again, and 20 × 18 = 360.
            circlePaint.setColor(Color.WHITE);
            canvas.drawArc(rectF, 15, 3, true, circlePaint);
            canvas.rotate(18, 0, 0);
        }
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Erases everything inside radius + gap/2, leaving a ring from 105 to 120 px with the
        // defaults.
        canvas.drawCircle(0, 0, radix + (gap / 2), circlePaint);
        circlePaint.setXfermode(null);
        canvas.restoreToCount(layer);
        // Translates again because restoreToCount undoes the first translate and rotate.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        // The centre disk, radius 90 px by default, leaves a clear band of gap/2 between it and
        // the ring.
        canvas.drawCircle(0, 0, radix, ringPaint);
        // With centred alignment, x = 0 centres the text; the baseline sits a quarter of the line
        // height below centre so the text looks vertically centred.
        canvas.drawText(value + "%", 0, getTextHeight() / 4, textPaint);
    }

    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height, since top is negative and bottom positive.
        return fontMetrics.bottom - fontMetrics.top;
    }


    public void setValue(float value) {
        // Rounds to two decimals: 83.456 × 100 = 8345.6, rounded to 8346, divided back to 83.46.
        this.value = ((float) (Math.round(value * 100))) / 100;
        invalidate();
    }
}
