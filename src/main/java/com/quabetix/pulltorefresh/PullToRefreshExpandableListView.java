/*
 * Puts an ExpandableListView inside the pull-to-refresh layout and forwards the adapter, group
 * expansion and click listeners to it. Callers can treat it like the list while the base class
 * handles pulls.
 */
package com.quabetix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are passed on so XML list attributes apply to the inner list; the base class then
        // replaces its id.
        return new ExpandableListView(context, attrs);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public ExpandableListAdapter getAdapter() {
        return getRefreshableView().getExpandableListAdapter();
    }

    /**
     * The number of visible rows: the group count while all groups are collapsed.
     */
    public int getCount() {
        // This counts flat rows, so children of expanded groups are included. For example, 3
        // groups with one expanded group of 2 children gives 5.
        return getRefreshableView().getCount();
    }

    public boolean expandGroup(int groupPosition) {
        return getRefreshableView().expandGroup(groupPosition);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        getRefreshableView().setOnGroupClickListener(listener);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        getRefreshableView().setOnChildClickListener(listener);
    }
}
