// Replacement for the pull-to-refresh RecyclerView library: told when the end of the list comes
// into view, with the load-more footer view.
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
