// Replacement for the outside framework's remote image view (com.belraria.framework is not served
// anywhere). Every load method hands the URL (http(s), file:// or a plain file path) to Universal
// Image Loader, which shows the default image while loading and when the URL is empty or fails, and
// drops an earlier load still running for this view (recycled list rows).
package com.belraria.framework.ui.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WebImageView extends ImageView {
    /** The Application the shared loader was set up with; a new one (a new process or test) sets it up again. */
    private static Context loaderContext;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(Context context, String url, int defaultResId) {
        Context app = context.getApplicationContext();
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited() && loaderContext != app) {
            loader.destroy();
        }
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(app));
            loaderContext = app;
        }
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(url, this, options);
    }

    public void loadImage(Context context, String url) {
        loadImage(context, url, 0);
    }

    public void loadImageWithDefault(Context context, String url, int defaultResId) {
        loadImage(context, url, defaultResId);
    }

    public void loadImageOrDefault(Context context, String url, int defaultResId) {
        loadImage(context, url, defaultResId);
    }

    public void setImageWithDefault(Context context, String url, int defaultResId) {
        loadImage(context, url, defaultResId);
    }

    public void setImage(Context context, String url) {
        loadImage(context, url, 0);
    }

    public void setImageUrl(Context context, String url) {
        loadImage(context, url, 0);
    }

    public void setImageWithUrl(Context context, String url) {
        loadImage(context, url, 0);
    }
}
