/*
 * Shows album images in a full-screen pager popup and saves the current one to the gallery. The
 * base constructor calls createView, which builds the adapter over the views list, wires the pager
 * and save button, and returns the layout. The page listener keeps currentIndex and the counter
 * text in step with the visible page. Saving reads the URL at currentIndex from albumImages, loads
 * the bitmap through ImageLoader and writes it under a name hashed from the URL. A photo tap
 * dismisses the popup.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belraria.framework.ui.view.image.photoview.adapter.HackyViewPager;
import com.belraria.framework.ui.view.image.photoview.listener.OnPhotoTapListener;
import com.belraria.framework.util.PhotoPicker;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class AlbumSource extends BasePopup implements OnPhotoTapListener {

    /**
     * Supplies the URL that the save action loads for the selected page.
     */
    public interface AlbumImage {

        String getAblumImageUrl();
    }

    /**
     * These fields are assigned inside the superclass constructor through createView.
     * Adding initializers here would overwrite those values once super() returns.
     */
    private HackyViewPager viewPager;
    private ImagePagerAdapter adapter;
    private ArrayList<View> views;
    private ArrayList<AlbumImage> albumImages;
    /**
     * Starts at 0 and changes only in onPageSelected, so a save before any page change uses the
     * first entry of albumImages.
     */
    private int currentIndex;
    private TextView numText, saveText;


    public AlbumSource(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        views = new ArrayList<>();
        adapter = new ImagePagerAdapter(views);

        View rootView = inflater.inflate(R.layout.full_screen_pager, null);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.fullscreen_viewpager);
        numText = (TextView) rootView.findViewById(R.id.txt_num);
        saveText = (TextView) rootView.findViewById(R.id.txt_save);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs albumImages to hold an entry at currentIndex; otherwise this get call
                // throws.
                final String url = albumImages.get(currentIndex).getAblumImageUrl();
                // Hashing the URL gives the same file name each time the same image is saved.
                final String fileName = StringUtils.getMD5(url);
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A null path shows the already-in-album message and any other result
                        // shows the saved message; failed or cancelled loads show nothing.
                        String path = PhotoPicker.saveToGallery(activity, loadedImage, fileName);
                        if (path == null) {
                            Toast.makeText(activity, "已存在相册中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "保存到相册", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index is zero-based, so index 2 of 5 pages reads 3/5; the total is the
                // size of views.
                numText.setText((arg0 + 1) + "/" + views.size());
                currentIndex = arg0;
            }
        });
        return rootView;
    }

    @Override
    public void onOutsidePhotoTap() {

    }

    /**
     * Closes the popup whenever a photo tap is reported to this listener.
     */
    @Override
    public void onPhotoTap(View view, float v, float v1) {
        dismiss();
    }

    /**
     * Required by the base class's OnClickListener; none of the views set up in createView use
     * this listener.
     */
    @Override
    public void onClick(View v) {

    }


}
