// Replacement for the outside framework's upload progress handler (com.belraria.framework is not
// served anywhere): records the total and hands onStart / onProgress to the UI thread.
package com.belraria.framework.network.http.handler;

import android.content.Context;
import android.os.Handler;

import com.belraria.framework.network.query.util.ProgressListener;

public class UploadProgressHandler implements ProgressListener {
    private final Handler handler;
    private volatile int totalCount;

    public UploadProgressHandler(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** Runs on the UI thread once the upload starts; getTotalCount() is known by then. */
    public void onStart(int submitId) {
    }

    /** Runs on the UI thread; count rises to exactly total (bytes of the request body). */
    public void onProgress(int index, int count, int total) {
    }

    @Override
    public void onUploadStart(final int submitId, int totalCount) {
        this.totalCount = totalCount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart(submitId);
            }
        });
    }

    @Override
    public void onUploadProgress(final int index, final int count, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(index, count, total);
            }
        });
    }
}
