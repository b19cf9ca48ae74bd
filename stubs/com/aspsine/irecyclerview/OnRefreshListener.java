// Replacement for the pull-to-refresh RecyclerView library: told when the list is pulled to refresh.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
