package cn.brilelix.demolition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the cells of a grid: a horizontal and a vertical span in one colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final float horizontalSpan;
    private final float verticalSpan;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        paint.setColor(builder.color);
    }

    /**
     * Any other layout manager counts as one column, which means no item gets a right gap.
     */
    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        // With 3 spans, positions 2, 5 and 8 end a row and get no right gap; the rest get
        // verticalSpan. A position of -1 (view no longer in the adapter) also gives 0. The cast
        // truncates, so 1.5 becomes 1.
        int right = (position + 1) % spans == 0 ? 0 : (int) verticalSpan;
        // Every item gets a bottom gap, including the last row, which matches setShowLastLine.
        outRect.set(0, 0, right, (int) horizontalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs verticalSpan past the right edge so that it meets the vertical
            // line at the corner.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + verticalSpan, child.getBottom() + horizontalSpan, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + verticalSpan, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        private float horizontalSpan;
        private float verticalSpan;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(float horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        public Builder setVerticalSpan(float verticalSpan) {
            this.verticalSpan = verticalSpan;
            return this;
        }

        /**
         * If this is never called, color stays 0, which is transparent, and no lines show.
         */
        public Builder setColorResource(int colorResource) {
            this.color = ContextCompat.getColor(context, colorResource);
            return this;
        }

        /** The line under the last row is always drawn; the only caller asks for it. */
        public Builder setShowLastLine(boolean showLastLine) {
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
