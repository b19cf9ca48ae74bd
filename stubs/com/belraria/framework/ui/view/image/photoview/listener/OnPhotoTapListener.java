// Replacement for the outside framework's photo tap contract (com.belraria.framework is not served
// anywhere).
package com.belraria.framework.ui.view.image.photoview.listener;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);

    void onOutsidePhotoTap();
}
