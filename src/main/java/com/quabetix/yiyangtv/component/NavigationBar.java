/*
 * Provides a title bar with a left back area, a title and a right area showing an image or text,
 * configured from XML attributes; taps are reported to a NavigationBarListener. The constructor
 * inflates and binds the children, fills a NavigationConfig from styled attributes, then passes it
 * to applyConfig. refresh reuses that same stored config. The show, hide and set methods change
 * the views without updating the config. A later refresh therefore resets the back image and right
 * views to their XML setup, but not the visibility of the two areas or the left text.
 */
package com.quabetix.yiyangtv.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.AppResources.Styleable;

public class NavigationBar extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private ImageView backView;
    private ImageView rightImage;
    private TextView rightText;
    private TextView titleText;
    private View leftLayout;
    private View rightLayout;
    /**
     * Null until setNavigationBarListener is called; taps are ignored while it is null.
     */
    private NavigationBarListener listener;
    private TextView leftText;
    /**
     * Kept after construction so refresh can apply it again.
     */
    private NavigationConfig config;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        init(context);
        config = new NavigationConfig();
        // Attribute indices are 0 background color, 1 left type (default 1, back image shown), 2
        // right type (default 0, nothing on the right), 3 title, 4 right text, 5 right text color,
        // 6 right image and 7 back image. Colors are stored as resource ids and resolved in
        // applyConfig.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.NavigationBar, def, 0);

        config.leftType = a.getInt(1, 1);
        config.rightType = a.getInt(2, 0);
        config.rightImageRes = a.getResourceId(6, R.color.green);
        config.rightText = a.getString(4);
        config.rightTextColor = a.getResourceId(5, R.color.white);
        config.backImageRes = a.getResourceId(7, R.drawable.header_arrow_bg);
        config.title = a.getString(3);
        config.backgroundColor = a.getResourceId(0, R.color.color_app_theme);
        a.recycle();
        applyConfig(config);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the bar itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.navigationbar, this);
        leftLayout = rootView.findViewById(R.id.topview_left_layout);
        rightLayout = rootView.findViewById(R.id.topview_right_layout);
        backView = (ImageView) rootView.findViewById(R.id.top_view_back);
        rightImage = (ImageView) rootView.findViewById(R.id.top_view_right);
        titleText = (TextView) rootView.findViewById(R.id.navigationbar_title);
        rightText = (TextView) rootView.findViewById(R.id.delete_text);
        leftText = (TextView) rootView.findViewById(R.id.txt_left);
        // Clicks are taken on the whole left and right areas, so onClick switches on those two
        // container ids.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftText.setVisibility(GONE);
        // Lets the bar pad itself for system windows such as the status bar.
        setFitsSystemWindows(true);
        setClipToPadding(true);
    }

    public void hideRightLayout() {
        rightLayout.setVisibility(GONE);
    }

    public void applyConfig(NavigationConfig config) {
        // Left type 0 hides the back image, and 1 shows it with backImageRes; other values leave
        // it as it is.
        switch (config.leftType) {
            case 0:
                backView.setVisibility(View.GONE);
                break;
            case 1:
                backView.setVisibility(View.VISIBLE);
                backView.setImageResource(config.backImageRes);
                break;

            default:
                break;
        }
        // Right type 0 hides both right views, 1 shows only the image, and 2 shows only the text
        // in rightTextColor; other values change nothing.
        switch (config.rightType) {
            case 0:
                rightImage.setVisibility(GONE);
                rightText.setVisibility(GONE);
                break;
            case 1:
                rightImage.setVisibility(VISIBLE);
                rightText.setVisibility(GONE);
                rightImage.setImageResource(config.rightImageRes);
                break;
            case 2:
                rightImage.setVisibility(GONE);
                rightText.setVisibility(VISIBLE);
                rightText.setText(config.rightText);
                rightText.setTextColor(getResources().getColor(config.rightTextColor));
                break;
            default:
                break;
        }
        setNaviTitle(config.title);
        rootView.setBackgroundColor(getResources().getColor(config.backgroundColor));
    }

    public void showRightLayout() {
        rightLayout.setVisibility(VISIBLE);
    }

    public void hideLeftLayout() {
        leftLayout.setVisibility(GONE);
    }

    public void showBackButton() {
        leftLayout.setVisibility(VISIBLE);
        backView.setVisibility(VISIBLE);
    }

    /** Re-applies the XML configuration, keeping the title set since. */
    public void refresh() {
        config.title = titleText.getText().toString();
        applyConfig(config);
    }

    /** The right area stops taking taps and is shown dimmed, until enableRight. */
    public void disableRight() {
        rightLayout.setEnabled(false);
        rightLayout.setAlpha(0.5f);
    }

    public void enableRight() {
        rightLayout.setEnabled(true);
        rightLayout.setAlpha(1f);
    }

    public void hideRightViews() {
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
    }

    /**
     * The back image and the left text share the left area; this swaps them.
     */
    public void showLeftText() {
        leftText.setVisibility(VISIBLE);
        backView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.topview_left_layout:
                    listener.navigationLeft();
                    break;
                case R.id.topview_right_layout:
                    listener.navigationRight();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * rootView is this bar, so the alpha fades its children too, not only the background.
     */
    public void setBackgroundAlpha(float alpha) {
        rootView.setAlpha(alpha);
    }

    public void setNaviTitle(String title) {
        titleText.setText(title);
    }

    public void setNavigationBarListener(NavigationBarListener listener) {
        this.listener = listener;
    }

    public void setRightImgVisible(int resId) {
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(resId);
    }

    public void setRightTextVisible(String text) {
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
        rightText.setText(text);
    }

    public interface NavigationBarListener {
        public void navigationLeft();

        public void navigationRight();
    }

    /**
     * A non-static inner class, so each instance needs an enclosing NavigationBar. rightTextColor
     * and backgroundColor hold color resource ids, not color values.
     */
    public class NavigationConfig {
        public int leftType;
        public int rightType;
        public String rightText = "";
        public int rightTextColor;
        public int backgroundColor;
        public String title = "";
        public int backImageRes;
        public int rightImageRes;
    }
}
