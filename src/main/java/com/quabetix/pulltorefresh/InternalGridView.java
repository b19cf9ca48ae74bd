/*
 * Wraps the adapter it is given in a HeaderAdapter that puts headers.size() x columns cells before
 * the items. In each header's row, the first cell returns the header inside a HeaderRow and the
 * other cells return Fillers. HeaderRow sizes the header to the grid's full inner width, and each
 * Filler copies the header's measured height. The column count is read in onMeasure and pushed
 * into the adapter, which assumes one column until then.
 */
package com.quabetix.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views. Each header fills a whole row: it takes the row's first position
 * and the rest of the row holds empty, unclickable cells, so the first item sits at
 * (headers x columns).
 */
public class InternalGridView extends GridView {

    /**
     * Each entry is a HeaderRow wrapping a caller's view; list order is row order from the top.
     */
    private final ArrayList<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public InternalGridView(Context context) {
        super(context);
    }

    public InternalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InternalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        HeaderRow row = new HeaderRow(getContext());
        row.addView(view);
        headers.add(row);
        // Before setAdapter there is nothing to notify, and the HeaderAdapter built later reads
        // this same list.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter also drops the wrapper, so headers are not shown without data.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured (it may be auto-fit).
        if (headerAdapter != null && getNumColumns() > 0 && headerAdapter.columns != getNumColumns()) {
            headerAdapter.columns = getNumColumns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Measures its header as wide as the grid, not as one column.
     */
    private class HeaderRow extends FrameLayout {
        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // This ignores the column width the grid offers and measures exactly to the grid's
            // width minus its horizontal padding.
            int width = InternalGridView.this.getMeasuredWidth() - InternalGridView.this.getPaddingLeft()
                    - InternalGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell as tall as the header in its row, so the next row starts below the header.
     */
    private static class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Matching the header's measured height keeps the cells of a header's row the same
            // height as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        int columns = 1;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take positions 0 to 5, so adapter item 0 sits at
            // position 6.
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                // Only the first cell of each header row is enabled; fillers are not, which is why
                // areAllItemsEnabled returns false.
                return position % columns == 0;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps header and filler views out of recycling, so they are
            // never passed back as convertView for adapter items.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // position / columns picks the header row. For example, position 4 in 3 columns is row
            // 1, column 1, which gives a Filler for the second header.
            View header = headers.get(position / columns);
            return position % columns == 0 ? header : new Filler(parent.getContext(), header);
        }
    }
}
