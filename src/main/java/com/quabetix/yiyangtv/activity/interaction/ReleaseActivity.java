/*
 * Builds a post from text, a title and either local images or one recorded video, and submits it
 * through ReleaseModel from the navigation bar's right button. In video mode the file goes up
 * through LeshiUploadModel first, and leshiuploadCallback then calls addRelease with the returned
 * video ids. In image mode the images go up through uploadRelease first, and net4uploadSuccess
 * then calls addRelease with the returned image list. Otherwise addRelease is called directly. On
 * success, net4addReleaseSuccess closes the progress dialog, posts EventnotifyRelease and
 * finishes. release.img_list is shared by the grid adapter, the result handlers and the saved
 * state.
 */
package com.quabetix.yiyangtv.activity.interaction;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.network.http.handler.UploadProgressHandler;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.adapter.GoodsImgAdapter;
import com.quabetix.yiyangtv.activity.app.AboutActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventnotifyRelease;
import com.quabetix.yiyangtv.popup.ProgressPopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.model.LeshiUploadModel.LeshiUploadModel;
import com.quabetix.yiyangtv.model.LeshiUploadModel.LeshiUploadeDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;

import de.greenrobot.event.EventBus;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.b_2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements
        View.OnClickListener, GoodsImgAdapter.ReleaseImageListener,
        NavigationBar.NavigationBarListener, LeshiUploadeDelegate,
        IReleaseModelDelegate {

    private NavigationBar navigationBar;
    /**
     * 文本编辑页面控件
     */
    private EditText contentEdit;
    /** 输入剩余字数 */
    private TextView remainText;

    /** 协议文本 */
    private TextView protocolText;
    /** 协议选中图标 */
    private ImageView protocolCheck;
    /** 当前发布标题 */
    private TextView titleText;
    private RegularGridView imageGrid;
    /** 发布信息模型 */
    private RELEASE release;
    /** 当前选中的图片索引 */
    private int selectedIndex = 0;

    /** 选择图片 */
    private View imageLayout;
    /** 拍摄视频 */
    private View videoLayout;
    /** 视频伪播放模块 */
    private View videoContentLayout;
    /** 视频截图 */
    private ImageView videoImage;
    /** 删除视频 */
    private ImageView deleteImage;
    /** 是否是发布视频 */
    private boolean videoMode;

    /** 图片显示列表适配器 */
    private GoodsImgAdapter imageAdapter;
    private ReleaseModel releaseModel;
    /** 进度对话框 */
    private ProgressPopup progressHelper;

    /** 是否为发布糗事 */
    private boolean isLaugh;
    /** 分类布局 */
    private View typeLayout;

    /**
     * Passes the path to the shared upload model with this activity as delegate. Byte progress
     * returns through uploadProgress and the outcome through leshiuploadCallback, which then adds
     * the release.
     */
    private void uploadVideo(String path) {
        LeshiUploadModel.shareInstance().uploadLeVideo(path, this);
        progressHelper.setMaxProgress(1);
        progressHelper.show();
    }

    private void initProgress() {
        progressHelper = new ProgressPopup(this);
    }

    private void initModels() {
        releaseModel = new ReleaseModel();
        release = new RELEASE();
    }

    private void initNavigation() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews() {
        protocolText = (TextView) findViewById(R.id.txt_default_desc);
        imageGrid = (RegularGridView) findViewById(R.id.grid_goods_img);
        imageLayout = findViewById(R.id.rl_img);
        videoLayout = findViewById(R.id.rl_video);
        videoContentLayout = findViewById(R.id.rl_video_content);
        videoImage = (ImageView) findViewById(R.id.img_video);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        protocolCheck = (ImageView) findViewById(R.id.img_default);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        titleText = (TextView) findViewById(R.id.txt_title);
        typeLayout = findViewById(R.id.ll_type);
        remainText = (TextView) findViewById(R.id.txt_remain);
        // 事件监听
        protocolText.setOnClickListener(this);
        protocolCheck.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        // videoMode is false on create, so updateUploadMode below applies the same selection for
        // the image tab.
        imageLayout.setSelected(true);
        videoImage.setOnClickListener(this);
        //1.初始化模式
        updateUploadMode();
        //2.初始化图片
        refreshImages();
        //3.文本监听
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRemainCount();
            }
        });

        // isLaugh is read from the "is_laugh" extra in onCreate before initViews runs, so it is
        // already set here; true hides the type row.
        if (isLaugh) {
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateRemainCount() {
        // Counts raw characters, spaces included, against 300; e.g. 12 characters shows 288, and
        // 305 characters shows -5.
        int remain = 300 - contentEdit.getText().toString().length();
        remainText.setText("还能输入" + remain + "个字");
    }

    /**
     * 刷新图片的显示<br>
     * 如果适配器是空，则创建，否则刷新当前显示<br>
     */
    private void refreshImages() {
        // The adapter wraps release.img_list itself, so later edits to that list only need
        // notifyDataSetChanged. A new adapter is built when none exists or the grid has none, as
        // on the first call from initViews.
        if (imageAdapter == null || imageGrid.getAdapter() == null) {
            imageAdapter = new GoodsImgAdapter(this, release.img_list);
            imageAdapter.setListener(this);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The active mode's tab is disabled so that tapping it again fires no click, while the other
     * tab stays enabled to switch back. The selected state marks the active tab.
     */
    private void updateUploadMode() {
        if (videoMode) {
            videoContentLayout.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            videoLayout.setEnabled(false);
            imageLayout.setEnabled(true);
            videoLayout.setSelected(true);
            imageLayout.setSelected(false);
        } else {
            videoContentLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            videoLayout.setEnabled(true);
            imageLayout.setEnabled(false);
            imageLayout.setSelected(true);
            videoLayout.setSelected(false);
        }
    }

    @Override
    public void onDelete(int position) {
        // The list is shared with the adapter, so removing by position and refreshing keeps grid
        // and data aligned.
        release.img_list.remove(position);
        refreshImages();
    }

    @Override
    public void onSelect(int position) {
        selectedIndex = position;
        // A position equal to the list size lies one past the last image. It starts request 1010,
        // whose result appends paths in onActivityResult; the first argument is 5 minus the
        // position, e.g. 3 with two images. Any other position opens GoodsImgSettingActivity for
        // that image under code 1013, and selectedIndex tells the result handler which image was
        // meant.
        if (position == release.img_list.size()) {
            b_2.a(this).a(5 - selectedIndex).a(true)
                    .a(new io.valuesfeng.picker.c.a_2()).b(1010);
        } else {
            Intent intent = new Intent(this, GoodsImgSettingActivity.class);
            intent.putExtra("imgPath", release.img_list.get(position).local_path);
            startActivityForResult(intent, 1013);
        }
    }

    @Override
    public void leshiuploadCallback(String videoId, String videoUnique, boolean success) {
        // On success the content, both video ids and the title go to addRelease, which ends in
        // net4addReleaseSuccess on success. On failure only the progress dialog is closed.
        try {
            if (success) {
                HashMap<String, Object> params = new HashMap<>();
                // Content is URL-encoded as UTF-8 while the title is only trimmed; an
                // UnsupportedEncodingException from encode lands in the catch below.
                params.put("content", URLEncoder.encode(contentEdit.getText().toString(), "UTF-8"));
                params.put("video_id", videoId);
                params.put("video_unique", videoUnique);
                params.put("relsease_title", titleText.getText().toString().trim());
                releaseModel.addRelease(params, this);
            } else {
                progressHelper.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

        // Agreement is checked first, then the mode. In video mode with a recorded path, the video
        // upload starts and returns; with an empty path, control falls through to the text-only
        // submission at the end. In image mode the content must not be blank. With images, the
        // upload runs and returns; without them, it also falls through.
        if (!protocolCheck.isSelected()) {
            showToast("请同意协议");
            return;
        } else if (videoMode) {
            if (!TextUtils.isEmpty(release.video_path)) {
                uploadVideo(release.video_path);
                return;
            }
        } else {
            if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                showToast("请输入内容");
                return;
            }
            if (!protocolCheck.isSelected()) {
                showToast("请勾选协议");
                return;
            }
            // Images are uploaded from release.getUploadParams(); net4uploadSuccess then sends the
            // returned list through addRelease.
            if (release.img_list.size() > 0) {
                releaseModel.uploadRelease(release.getUploadParams(),
                        new UploadProgressHandler(this) {

                            @Override
                            public void onProgress(int index, int count, int total) {
                                progressHelper.updateProgress(count);
                            }

                            @Override
                            public void onStart(int submitId) {
                                // The dialog's maximum comes from getTotalCount() when the upload
                                // starts, and each onProgress passes its count argument as the
                                // current value.
                                progressHelper.setMaxProgress(getTotalCount());
                            }

                        }, this);
                progressHelper.show();
                return;
            }
        }

        // Text-only submission. Here the title also goes through StringUtils.replaceBlank, whereas
        // the video and image paths send it only trimmed.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("content", URLEncoder.encode(contentEdit.getText().toString(), "UTF-8"));
            params.put("relsease_title", StringUtils.replaceBlank(titleText.getText().toString().trim()));
            releaseModel.addRelease(params, this);
            progressHelper.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void net4addReleaseSuccess() {
        progressHelper.dismiss();
        showToast("上传成功");
        EventBus.getDefault().post(new EventnotifyRelease());
        finish();
    }

    @Override
    public void net4getReleaseListSuccess(ArrayList<RELEASE> array) {

    }

    @Override
    public void net4uploadSuccess(JSONArray img_list) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("content", URLEncoder.encode(contentEdit.getText().toString(), "UTF-8"));
            params.put("img_url", img_list);
            params.put("relsease_title", titleText.getText().toString().trim());
            releaseModel.addRelease(params, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick, setting or recording leaves the images
        // and video path unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    ArrayList<String> lstSelectedImages = data
                            .getStringArrayListExtra(ImageSelectActivity.a);
                    // Null paths are skipped; each other path becomes a RELEASE_IMG appended after
                    // the images already listed.
                    for (String path : lstSelectedImages) {
                        if (path != null) {
                            RELEASE_IMG img = new RELEASE_IMG();
                            img.local_path = path;
                            release.img_list.add(img);
                        }
                    }
                    refreshImages();
                    break;
                case 1013:
                    // 图片设置：删除或设为首图
                    int SettingId = data.getIntExtra("SettingID", 0);
                    // 1012 removes the image at selectedIndex. 1011 moves it to the front, e.g.
                    // [A,B,C] with index 2 becomes [C,A,B]. A missing extra reads as 0, matches
                    // neither case and only refreshes.
                    if (1012 == SettingId) {
                        release.img_list.remove(selectedIndex);
                    } else if (1011 == SettingId) {
                        RELEASE_IMG img = release.img_list
                                .remove(selectedIndex);
                        release.img_list.add(0, img);
                    }
                    refreshImages();
                    break;
                case 1014:
                    // The path comes from RecordMovieActivity's "data" extra. Showing the delete
                    // icon and disabling videoImage stops further recordings until img_delete
                    // clears the video.
                    release.video_path = data.getStringExtra("data");
                    deleteImage.setVisibility(View.VISIBLE);
                    videoImage.setEnabled(false);
                    // The second argument selects the thumbnail kind; the bitmap is built
                    // synchronously from the file at video_path.
                    videoImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(release.video_path, 1));
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_default: // 勾选协议
                // navigationRight reads this selected state as the user's agreement.
                if (protocolCheck.isSelected()) {
                    protocolCheck.setSelected(false);
                } else {
                    protocolCheck.setSelected(true);
                }
                break;
            case R.id.txt_default_desc:
                // 显示协议内容
                Intent intent = new Intent(this, AboutActivity.class);
                intent.putExtra("is_protocol", true);
                startActivity(intent);
                break;
            case R.id.rl_video:
                videoMode = true;
                updateUploadMode();
                break;
            case R.id.img_video:
                startActivityForResult(new Intent(this, RecordMovieActivity.class), 1014);
                break;
            case R.id.rl_img:
                videoMode = false;
                updateUploadMode();
                break;
            case R.id.img_delete:
                videoImage.setImageResource(R.mipmap.uploadimg_bg);
                // An empty video_path makes navigationRight skip the video upload, and re-enabling
                // videoImage allows recording again.
                release.video_path = "";
                videoImage.setEnabled(true);
                deleteImage.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the image paths and selectedIndex are saved; onCreate rebuilds RELEASE_IMG entries
        // from them.
        ArrayList<String> paths = new ArrayList<>();
        for (RELEASE_IMG img : release.img_list) {
            paths.add(img.local_path);
        }
        outState.putStringArrayList("image_paths", paths);
        outState.putInt("selected_index", selectedIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_release);
        // 设置模式
        isLaugh = getIntent().getBooleanExtra("is_laugh", false);
        // 1.初始化导航栏
        initNavigation();
        // 2.初始化进度条
        initProgress();
        // 3.初始化模型
        initModels();
        // Restoring after initModels has created an empty release, and before initViews, lets the
        // first refreshImages build the adapter over the restored images.
        if (savedInstanceState != null) {
            ArrayList<String> paths = savedInstanceState.getStringArrayList("image_paths");
            if (paths != null) {
                for (String path : paths) {
                    RELEASE_IMG img = new RELEASE_IMG();
                    img.local_path = path;
                    release.img_list.add(img);
                }
            }
            selectedIndex = savedInstanceState.getInt("selected_index", 0);
        }
        //4.初始化界面布局
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageResponseFail(final JSONObject response,
                                      final String JsonResponse, String url, int status) {

        super.onMessageResponseFail(response, JsonResponse, url, status);
        // Closes the progress dialog shown by a submit path when a request fails.
        progressHelper.dismiss();
    }

    /**
     * 上传视频的进度回调
     *
     * @param written 已经写入
     * @param count   总字节数
     */
    @Override
    public void uploadProgress(double written, double count) {
        // Bytes written are truncated to int for the dialog, e.g. 2048.7 becomes 2048.
        progressHelper.updateProgress((int) written);
    }

}
