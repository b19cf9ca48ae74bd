/*
 * Collects a title, body, category and, for image categories, a set of pictures, then submits them
 * through LiteratureModel.addRelease. Category labels from ReleaseTypePopup are mapped to ids by
 * walking the TAB_CATE tree passed in the intent, and the label also decides whether the picture
 * grid is shown and required. Pictures are added through a picking screen (request 1010) and
 * edited through GoodsImgSettingActivity (request 1013). Both results land in onActivityResult and
 * change the images list behind the grid adapter. Picture paths and the tapped grid index are
 * saved with the instance state and restored in onCreate before the grid is built.
 */
package com.quabetix.yiyangtv.activity.literature;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GoodsImgAdapter;
import com.quabetix.yiyangtv.activity.interaction.GoodsImgSettingActivity;
import com.quabetix.yiyangtv.popup.ReleaseTypePopup;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.model.LiteratureModel.ILiteratureModelDelegate;
import com.quabetix.yiyangtv.model.LiteratureModel.LiteratureModel;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.widget.ClearEditText;

import io.valuesfeng.picker.ImageSelectActivity;
import io.valuesfeng.picker.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

// 文学艺术发布
public class LiteratureReleaseActivity extends BaseActivity implements View.OnClickListener, GoodsImgAdapter.ReleaseImageListener, ReleaseTypePopup.ReleaseTypeListener, NavigationBar.NavigationBarListener, ILiteratureModelDelegate {
    private Button submitButton;
    private NavigationBar navigationBar;
    private View selectLayout;
    private TextView cateText, imgDescText;
    private RegularGridView imageGrid;
    private ClearEditText titleEdit, contentEdit;

    private GoodsImgAdapter imageAdapter;
    /**
     * Backs the grid adapter; every change to it is followed by updateImageGrid.
     */
    private ArrayList<RELEASE_IMG> images = new ArrayList<>();

    private ReleaseTypePopup catePopup;

    /**
     * Category tree from the intent; onTypeSelected searches its children for the chosen label.
     */
    private TAB_CATE rootCate;
    private String cateId;
    /**
     * cateSelected gates submission; cateId holds the id found for the last label and keeps its
     * earlier value if no node matches.
     */
    private boolean cateSelected;

    // model
    private LiteratureModel model;
    /**
     * Grid cell last tapped; onActivityResult uses it to find the picture the settings screen
     * acted on, which is why it is saved with the instance state.
     */
    private int selectedIndex = 0;

    // params
    private HashMap<String, Object> params = new HashMap<>();

    private void initModel() {
        model = new LiteratureModel();
    }

    private void initViews() {
        titleEdit = (ClearEditText) findViewById(R.id.edit_title);
        contentEdit = (ClearEditText) findViewById(R.id.edit_content);
        selectLayout = findViewById(R.id.rl_select);
        cateText = (TextView) findViewById(R.id.txt_cate);
        imgDescText = (TextView) findViewById(R.id.txt_imgdesc);
        submitButton = (Button) findViewById(R.id.btn_submit);
        imageGrid = (RegularGridView) findViewById(R.id.grid_goods_img);
        updateImageGrid();

        selectLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initNavigation() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        catePopup = new ReleaseTypePopup(LiteratureReleaseActivity.this);
        catePopup.setListener(LiteratureReleaseActivity.this);
    }

    private void updateImageGrid() {
        // The adapter is created once over images; later changes only need a notify.
        if (imageAdapter != null && imageGrid.getAdapter() != null) {
            imageAdapter.notifyDataSetChanged();
        } else {
            imageAdapter = new GoodsImgAdapter(LiteratureReleaseActivity.this, images);
            imageAdapter.setListener(this);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    @Override
    public void onDelete(int position) {
        images.remove(position);
        updateImageGrid();
    }

    @Override
    public void onSelect(int index) {
        selectedIndex = index;
        // The index one past the last picture is the add cell. The value 5 - selectedIndex equals
        // five minus the pictures already held, e.g. 3 when two are present, and 1010 is the
        // request code handled in onActivityResult.
        if (index == images.size()) {
            // pick image
            b_2.a(LiteratureReleaseActivity.this).a(5 - selectedIndex).a(true).a(new io.valuesfeng.picker.c.a_2()).b(1010);
        } else {
            // Tapping an existing picture opens the settings screen on its path, and the reply
            // arrives under 1013.
            Intent intent = new Intent(LiteratureReleaseActivity.this, GoodsImgSettingActivity.class);
            intent.putExtra("imgPath", images.get(index).local_path);
            startActivityForResult(intent, 1013);
        }
    }

    @Override
    public void onTypeSelected(String type) {
        cateSelected = true;
        cateText.setText(type);

        // The first two labels are looked up among rootCate's direct children and hide the picture
        // grid; the last three are looked up as a grandchild of the same name and show it. If
        // several nodes match, the last one wins, and a label outside these five only changes the
        // text.
        if (type.equals("为你读诗")) {
            for (TAB_CATE cate : rootCate.childList) {
                if (cate.cate_name.equals("为你读诗")) {
                    cateId = cate.app_news_class_id;
                }
            }
            imageGrid.setVisibility(View.GONE);
            imgDescText.setVisibility(View.GONE);
        } else if (type.equals("阅读欣赏")) {
            for (TAB_CATE cate : rootCate.childList) {
                if (cate.cate_name.equals("阅读欣赏")) {
                    cateId = cate.app_news_class_id;
                }
            }
            imageGrid.setVisibility(View.GONE);
            imgDescText.setVisibility(View.GONE);
        } else if (type.equals("书法欣赏")) {
            for (TAB_CATE cate : rootCate.childList) {
                if (cate.cate_name.equals("书法欣赏")) {
                    for (TAB_CATE subCate : cate.childList) {
                        if (subCate.cate_name.equals("书法欣赏")) {
                            cateId = subCate.app_news_class_id;
                        }
                    }
                }
            }
            imageGrid.setVisibility(View.VISIBLE);
            imgDescText.setVisibility(View.VISIBLE);
        } else if (type.equals("美术欣赏")) {
            for (TAB_CATE cate : rootCate.childList) {
                if (cate.cate_name.equals("美术欣赏")) {
                    for (TAB_CATE subCate : cate.childList) {
                        if (subCate.cate_name.equals("美术欣赏")) {
                            cateId = subCate.app_news_class_id;
                        }
                    }
                }
            }
            imageGrid.setVisibility(View.VISIBLE);
            imgDescText.setVisibility(View.VISIBLE);
        } else if (type.equals("摄影欣赏")) {
            for (TAB_CATE cate : rootCate.childList) {
                if (cate.cate_name.equals("摄影欣赏")) {
                    for (TAB_CATE subCate : cate.childList) {
                        if (subCate.cate_name.equals("摄影欣赏")) {
                            cateId = subCate.app_news_class_id;
                        }
                    }
                }
            }
            imageGrid.setVisibility(View.VISIBLE);
            imgDescText.setVisibility(View.VISIBLE);
        }
    }

    public void collectImages() {
        // Keys follow list order, so three pictures become img0 to img2, and a picture moved to
        // the front is sent as img0.
        for (int i = 0; i < images.size(); i++) {
            RELEASE_IMG img = images.get(i);
            params.put("img" + i, new File(img.local_path));
        }
    }

    // activity event

    @Override
    public void navigationLeft() {
        super.navigationLeft();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                params.clear();

                String title = titleEdit.getText().toString();
                String content = contentEdit.getText().toString();

                // Checks run in the order title, category, pictures; each failure shows a toast
                // and leaves the switch without a request. The body text is not checked, so it may
                // be empty.
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入标题");
                    break;
                }
                if (!cateSelected) {
                    showToast("请选择类型");
                    break;
                }
                // Only the three image labels require at least one picture; other categories send
                // no files even if pictures remain in the list.
                if (cateText.getText().equals("书法欣赏") || cateText.getText().equals("美术欣赏") || cateText.getText().equals("摄影欣赏")) {
                    if (images.size() <= 0) {
                        showToast("请添加图片");
                        break;
                    }
                    collectImages();
                }

                params.put("app_news_class_id", cateId);
                params.put("title", title);
                params.put("content", content);
                showProgress("发布中...");
                model.addRelease(params, this);
                break;

            case R.id.rl_select:
                catePopup.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010:
                    ArrayList<String> strings = intent.getStringArrayListExtra(ImageSelectActivity.a);
                    // Paths are appended after the existing pictures, and null entries are
                    // skipped.
                    for (String path : strings) {
                        if (path != null) {
                            RELEASE_IMG img = new RELEASE_IMG();
                            img.local_path = path;
                            images.add(img);
                        }
                    }
                    updateImageGrid();
                    break;

                case 1013:
                    // A missing extra reads as 0, which matches neither branch, so the grid is
                    // only refreshed. Example: pictures [A, B, C] with selectedIndex 2 and 1011
                    // become [C, A, B].
                    int settingId = intent.getIntExtra("SettingID", 0);
                    // 1012 removes the image, 1011 moves it to the front
                    if (1012 == settingId) {
                        images.remove(selectedIndex);
                    } else if (1011 == settingId) {
                        RELEASE_IMG img = images.remove(selectedIndex);
                        images.add(0, img);
                    }
                    updateImageGrid();
                    break;
            }
        }
    }

    // model delegate


    @Override
    public void net4releaseSuccess() {
        showToast("发布成功");
        // The screen closes once the model reports that the release succeeded.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only paths and the tapped index are stored; onCreate rebuilds RELEASE_IMG objects from
        // them.
        ArrayList<String> paths = new ArrayList<>();
        for (RELEASE_IMG img : images) {
            paths.add(img.local_path);
        }
        outState.putStringArrayList("image_paths", paths);
        outState.putInt("selected_index", selectedIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_literature_release);

        // Needed before any category is picked, since onTypeSelected walks its childList.
        rootCate = (TAB_CATE) getIntent().getSerializableExtra("tab_cate");

        // Restored before initViews so the first updateImageGrid already shows the saved pictures.
        if (savedInstanceState != null) {
            ArrayList<String> paths = savedInstanceState.getStringArrayList("image_paths");
            if (paths != null) {
                for (String path : paths) {
                    RELEASE_IMG img = new RELEASE_IMG();
                    img.local_path = path;
                    images.add(img);
                }
            }
            selectedIndex = savedInstanceState.getInt("selected_index", 0);
        }

        // initNavigation creates the category popup; the model is only needed at submit, so it is
        // created last.
        initNavigation();
        initViews();
        initModel();
    }
}
