/*
 * Draws a drawable divider below and to the right of every visible RecyclerView child, and sizes
 * the item gaps so that grid items on the last row or last column drop one of the two gaps.
 * getItemOffsets asks getSpanCount for the column count and passes the adapter's item count to
 * isLastRow and isLastColumn, which apply grid or staggered-grid rules. onDraw then paints both
 * strips for every attached child without those checks. The thickness of each strip comes from the
 * drawable's intrinsic size.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.quabetix.yiyangtv.R;

/**
 * Item 间的分隔线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
    };
    /**
     * Loaded once from R.drawable.recycler_divider. Its intrinsic width sets the vertical strip's
     * thickness and its intrinsic height sets the horizontal strip's.
     */
    private Drawable divider;

    //分割线额外宽度
    private int extraWidth;
    //分割线额外高度
    private int extraHeight;

    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = context.getResources().getDrawable(R.drawable.recycler_divider);
        // Alpha 255 makes the divider fully opaque.
        divider.setAlpha(255);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        // -1 marks a manager that is not a grid. Both the row and the column checks test the
        // manager type first, so they never take a modulo by this value.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Positions run left to right, row by row: with 3 spans, positions 2, 5 and 8 end
            // their rows.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // 纵向滚动
            if (orientation == 1) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // When scrolling horizontally, the last column holds the items past the last full
                // multiple of spanCount: 10 items with 3 spans round down to 9, so only position 9
                // counts.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the item count down to a multiple of spanCount: 10 items with 3 spans give 9,
            // so only position 9 is treated as the last row.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // 纵向滚动
            if (orientation == 1) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // 横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both strips are drawn for every visible child, including last-row and last-column items
        // whose offsets leave no room for one of them.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test is checked first: an item in both the last row and the last column
        // keeps its right gap and loses only its bottom gap.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, divider.getIntrinsicWidth() + extraWidth, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // Last-column items drop the right gap but keep the bottom one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + extraHeight);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth() + extraWidth, divider.getIntrinsicHeight() + extraHeight);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending by the divider's width makes the horizontal strip also cover the corner
            // where it meets the vertical strip on the right.
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            // The strip begins just below the child's bottom margin, inside the bottom offset.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical strip covers only the child's height plus margins; the corner below it
            // is filled by drawHorizontal.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
