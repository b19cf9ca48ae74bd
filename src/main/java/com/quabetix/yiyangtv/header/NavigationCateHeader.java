/*
 * Inflates the header for a navigation category screen and fills its name text and its icon from a
 * NAVIGATION item in bind.
 */
package com.quabetix.yiyangtv.header;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.navigation.NavigationCateActivity;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

public class NavigationCateHeader {
    public View view;
    private NavigationCateActivity activity;

    private TextView nameView;
    private WebImageView iconView;

    public NavigationCateHeader(NavigationCateActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_navigation_cate_header, null);
        nameView = (TextView) view.findViewById(R.id.txt_name);
        iconView = (WebImageView) view.findViewById(R.id.img_icon);
    }

    /**
     * Can be called again to show another item. The name comes straight from nav_name, and the
     * icon is loaded from nav_image with the activity as context.
     */
    public void bind(NAVIGATION navigation) {
        nameView.setText(navigation.nav_name);
        iconView.loadImage(activity, navigation.nav_image);
    }
}
