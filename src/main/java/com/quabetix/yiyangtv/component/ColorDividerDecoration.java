/*
 * Draws a solid-colour line after every visible RecyclerView child and reserves matching space for
 * it. The constructor fixes the orientation, thickness and paint once. getItemOffsets then pushes
 * each item's bottom edge (orientation 1) or right edge (orientation 0) out by dividerSize, and
 * onDraw paints a rectangle into that gap using the same orientation switch.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {


    //vertical(1) 绘制水平分隔线 horizontal(0) 绘制垂直分割线
    private int orientation = 1;

    /**
     * Starts at 1 and is replaced in the constructor by its size in pixels.
     */
    private int dividerSize = 1;

    //绘制分隔线的画笔
    private Paint paint;


    public ColorDividerDecoration(Context context, int orientation, int colors) {
        this.orientation = orientation;
        if (orientation != 1 && orientation != 0) {
            // Any value other than 0 or 1 aborts construction, so the draw and offset branches
            // only ever see those two.
            throw new IllegalArgumentException("请传入正确的参数");
        }
        //分隔线的粗细
        dividerSize = (int) TypedValue.applyDimension(dividerSize,1, context.getResources().getDisplayMetrics());

        //初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔的颜色
        paint.setColor(colors);
        //设置画笔填充样式
        paint.setStyle(Paint.Style.FILL);

    }

    /**绘制水平分割线*/
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, inside the gap getItemOffsets
            // added, and spans the parent's width within its padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal: the line sits to the right of the child's margin and runs
            // the parent's padded height.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * RecyclerView calls onDraw before it draws the children, so the rectangles show only in the
     * gaps the offsets leave.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Only the trailing edge grows, so the last item also gets a gap and a line after it.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

}
