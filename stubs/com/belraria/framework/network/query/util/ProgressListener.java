// Replacement for the outside framework's upload progress contract (com.belraria.framework is not
// served anywhere). Called on the request's worker thread: once with the body's total byte count
// before sending, then with the bytes sent so far, ending at exactly that total.
package com.belraria.framework.network.query.util;

public interface ProgressListener {
    void onUploadStart(int submitId, int totalCount);

    void onUploadProgress(int index, int count, int total);
}
