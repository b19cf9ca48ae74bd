// Replacement for the pull-to-refresh RecyclerView library: a refresh header view may implement
// this to follow the pull (it need not).
package com.aspsine.irecyclerview;

public interface RefreshTrigger {
    /** The header shows height pixels; refreshing starts on release at refreshHeight or more. */
    void onMove(int height, int refreshHeight);

    void onRefresh();

    void onComplete();
}
