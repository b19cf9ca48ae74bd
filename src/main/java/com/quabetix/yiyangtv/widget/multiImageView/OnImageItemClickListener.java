package com.quabetix.yiyangtv.widget.multiImageView;

import android.view.View;

/**
 * Receives the tapped thumbnail's view and its index.
 */
public interface OnImageItemClickListener {

    /**
     * @param position the tapped image's index in the list given to setImgList
     */
    void onItemClick(View view, int position);
}
