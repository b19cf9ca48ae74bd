package com.quabetix.yiyangtv.Utils.leshi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/**
 * 乐视播放器的容器：竖屏时保持页面里的大小，横屏时铺满屏幕。
 * The player view fills this layout; a top bar with a back button lies over it.
 */
public class EglevideoLayout extends FrameLayout {

    private BaseMediaDataVideoView videoView;
    private TextView topView;
    /** The size given by the page, kept while the player is full screen. */
    private int inlineWidth, inlineHeight;
    private boolean fullScreen;
    /** The page's other views, hidden while the player is full screen. */
    private final ArrayList<View> hiddenViews = new ArrayList<View>();

    public EglevideoLayout(Context context) {
        super(context);
        init(context);
    }

    public EglevideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        topView = new TextView(context);
        topView.setText("返回");
        topView.setGravity(Gravity.CENTER_VERTICAL);
        topView.setPadding(24, 0, 24, 0);
        topView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, 96, Gravity.TOP));
    }

    public void addVideoPlayView(BaseMediaDataVideoView view) {
        releaseVideoPalyView();
        videoView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayParams(Bundle bundle) {
        if (videoView != null) {
            videoView.setDataSource(bundle);
        }
    }

    public void setTopViewGone() {
        topView.setVisibility(View.GONE);
    }

    /** 横屏：铺满屏幕，隐藏状态栏。 */
    public void setFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || fullScreen) {
            return;
        }
        inlineWidth = lp.width;
        inlineHeight = lp.height;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        fullScreen = true;
        // Hide every visible view beside the player, up to the window's content.
        View child = this;
        while (child.getParent() instanceof ViewGroup && child.getId() != android.R.id.content) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View other = parent.getChildAt(i);
                if (other != child && other.getVisibility() == View.VISIBLE) {
                    other.setVisibility(View.GONE);
                    hiddenViews.add(other);
                }
            }
            child = parent;
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** 竖屏：恢复页面里的大小。 */
    public void restoreSape() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || !fullScreen) {
            return;
        }
        lp.width = inlineWidth;
        lp.height = inlineHeight;
        setLayoutParams(lp);
        fullScreen = false;
        for (View other : hiddenViews) {
            other.setVisibility(View.VISIBLE);
        }
        hiddenViews.clear();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void releaseVideoPalyView() {
        if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }
    }
}
