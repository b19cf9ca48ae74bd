/*
 * Makes one square child per image in a three-column grid and sizes them itself. setImgList
 * replaces all children. onMeasure and onLayout both get the cell size from cellSize, so each
 * child gets the same square in both passes. Each click handler reads the listener field only when
 * tapped, so setOnItemClickListener may come before or after setImgList.
 */
package com.quabetix.yiyangtv.widget.multiImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;

import java.util.List;

/**
 * Square thumbnails in rows of three, each loaded from its item's address. Tapping one reports its
 * index.
 */
public class MultiImageView extends ViewGroup {

    private static final int COLUMNS = 3;

    private final int spacing;
    private OnImageItemClickListener listener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 4 dp gap converted to pixels and truncated, so density 2.75 gives 11 px.
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds the thumbnails at once, so the list may be changed afterwards.
     */
    public void setImgList(List<? extends ImageItem> images) {
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            WebImageView image = new WebImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.loadImage(getContext(), images.get(i).getImageUrl(), R.mipmap.yy_img_news_default);
            // The anonymous listener needs an effectively final copy of the loop index.
            final int index = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, index);
                    }
                }
            });
            addView(image);
        }
    }

    public void setOnItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    private int cellSize(int width) {
        // With width 330, no padding and spacing 12, this gives (330 - 24) / 3 = 102. Integer
        // division drops any remainder, which stays unused at the right.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Clamped at zero so that a width smaller than the padding and gaps never makes a negative
        // size spec.
        int cell = Math.max(0, cellSize(width));
        int count = getChildCount();
        // Rows round up, so 4 images make 2 rows and 0 images make none, leaving only the padding
        // as height.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps go only between rows, and the max stops a -1 gap count when there are no rows.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            // Index 4 falls in column 1 of row 1, one cell plus one gap from the top-left corner.
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
