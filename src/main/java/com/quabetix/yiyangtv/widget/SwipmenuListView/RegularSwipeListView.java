/*
 * MenuAdapter wraps each adapter row view in a SwipeRow that lays the menu just past its right
 * edge; swiping scrolls the row so the menu slides in. trackSwipe, run from both intercept and
 * touch handling, shares downX, downY, touchedRow, swiping and startOffset within one gesture, and
 * openRow across gestures so one row at most stays open. Each SwipeRow fills its menu once in its
 * constructor, so rows built before setMenuCreator get no buttons.
 */
package com.quabetix.yiyangtv.widget.SwipmenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A full-height ListView whose rows slide left to reveal a menu made by the SwipeMenuCreator.
 * Releasing a row past half the menu's width leaves it open; a tap on a menu button reports the
 * row and the button. Touching another row closes the open one.
 */
public class RegularSwipeListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuEvents.OnMenuItemClickListener menuItemClickListener;
    /**
     * Smallest movement, in pixels, the platform counts as a drag; a horizontal move must pass it
     * to become a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private SwipeRow touchedRow;
    private SwipeRow openRow;
    private boolean swiping;
    /**
     * The row's scroll when the swipe began, so swiping an already open row starts from the menu's
     * width rather than from 0.
     */
    private int startOffset;

    public RegularSwipeListView(Context context) {
        this(context, null);
    }

    public RegularSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RegularSwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuEvents.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter gets swipe rows this way, and null is passed straight through so the adapter
        // can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as all its rows: it sits inside a scrolling form.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Tracking runs in both handlers so the gesture is followed whether a child or the list
        // itself receives the events.
        return trackSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return trackSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * Returns true while a row is being swiped, so the list neither scrolls nor clicks.
     */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives an adapter position but getChildAt takes an index among
                // visible children, hence the subtraction: position 12 with first visible 10 is
                // child 2.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // A touch anywhere else, even outside every row, snaps the open row shut. Touching
                // the open row itself leaves it open, so it can be dragged back or its button
                // tapped.
                if (openRow != null && openRow != touchedRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                // Down is never consumed, so the list can still scroll or click.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only once the horizontal move passes the slop and outweighs the
                // vertical one. With a slop of 8, dx -20 and dy 5 swipe, while dx -20 and dy 30
                // scroll the list.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    startOffset = touchedRow.getScrollX();
                    // Stops parents such as the enclosing scrolling form from taking the rest of
                    // the gesture.
                    requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    // Dragging left gives a negative dx and so a larger scroll: from closed, dx
                    // -60 asks for offset 60, which setOffset clamps to the menu width.
                    touchedRow.setOffset(startOffset - (int) dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // Snaps to whichever side is nearer: with a 200 px menu, a release at scroll 120
                // opens fully and one at 80 closes.
                boolean open = touchedRow.getScrollX() > touchedRow.menuWidth() / 2;
                touchedRow.setOffset(open ? touchedRow.menuWidth() : 0);
                openRow = open ? touchedRow : null;
                return true;
            default:
                return false;
        }
    }

    /**
     * A row: the adapter's view at full width with the menu just past its right edge.
     */
    private class SwipeRow extends ViewGroup {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        /**
         * getView updates this, so after recycling a button tap still reports the row's current
         * position.
         */
        int position;

        SwipeRow(Context context) {
            super(context);
            menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                View button = items.get(i).createView();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a tap closes the menu.
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            setOffset(0);
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(items.get(i).getWidth(),
                        LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                // Index 0 keeps the content first among the children, ahead of the menu.
                addView(view, 0);
            }
        }

        int menuWidth() {
            // This is the measured width, so it is 0 before the first measure, and setOffset then
            // clamps any offset to 0.
            return menuView.getMeasuredWidth();
        }

        void setOffset(int offset) {
            // scrollTo shifts the children left, so the offset equals how much of the menu shows,
            // in the range 0..menuWidth.
            scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the row's full width and its own natural height; the menu is then
            // made exactly that tall, each button at its item width.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu starts at the row's right edge, outside its bounds, so it comes into view
            // only as the row scrolls.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Wraps each of the adapter's row views in a SwipeRow.
     */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passing row.content as convertView lets the inner adapter reuse the view it built
            // for this row before.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.setContent(adapter.getView(position, row.content, row));
            row.position = position;
            // Recycled rows come back closed, except the one that is open.
            if (row != openRow) {
                row.setOffset(0);
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight onto the wrapped adapter, so its data changes reach the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
