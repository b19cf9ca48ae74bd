/*
 * Collects a new vote, made of a title, at least one image, at least two non-empty text options,
 * an end date and single or multiple choice, and submits it through VoteModel. Option rows and
 * image cells are backed by the options and images lists, which the adapters render. Each change
 * to a list is followed by refreshOptionList or refreshImageGrid to redraw it. New and edited
 * images come back from the picker and the image settings screen through onActivityResult. The
 * navigation bar's right action validates the form, fills params and calls addVote; on success it
 * posts EventNotifyVote and finishes.
 */
package com.quabetix.yiyangtv.activity.prize;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.uipickerlibs.listener.OnDatePickedListener;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.DensityUtils;
import com.quabetix.yiyangtv.adapter.ImageGridAdapter;
import com.quabetix.yiyangtv.adapter.OptionListAdapter;
import com.quabetix.yiyangtv.activity.interaction.GoodsImgSettingActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyVote;
import com.quabetix.yiyangtv.popup.DatePopup;
import com.quabetix.yiyangtv.popup.VoteTypePopup;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.model.VoteModel.IVoteModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.VoteModel;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;
import com.quabetix.yiyangtv.protocol.VOTE;
import com.quabetix.yiyangtv.protocol.VOTE_OPTION;
import com.quabetix.yiyangtv.widget.SwipmenuListView.RegularSwipeListView;
import com.quabetix.yiyangtv.widget.SwipmenuListView.SwipeMenu;
import com.quabetix.yiyangtv.widget.SwipmenuListView.SwipeMenuCreator;
import com.quabetix.yiyangtv.widget.SwipmenuListView.SwipeMenuItem;
import com.quabetix.yiyangtv.widget.SwipmenuListView.SwipeMenuEvents;

import de.greenrobot.event.EventBus;

import io.valuesfeng.picker.ImageSelectActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LaunchVoteActivity extends BaseActivity implements View.OnClickListener, OnDatePickedListener, ImageGridAdapter.ImageGridListener,
            OptionListAdapter.OptionListListener, VoteTypePopup.VoteTypeListener, NavigationBar.NavigationBarListener, IVoteModelDelegate
{
    private NavigationBar navigationBar;
    private DatePopup datePopup;
    private VoteTypePopup voteTypePicker;
    private VoteModel voteModel;

    private Custom_ProfileClickBtn voteTypeButton;
    private Custom_ProfileClickBtn timeButton;
    private EditText titleEdit;
    private RegularGridView imageGrid;
    private RegularSwipeListView optionListView;
    private ImageView addImage;

    private ImageGridAdapter imageAdapter;
    private OptionListAdapter optionAdapter;
    private View addOptionView;

    /**
     * True for single choice. initModel sets it to true, and the popup callbacks onOptionOne and
     * onOptionTwo switch it.
     */
    private boolean singleChoice;
    /**
     * End date in seconds, set by onDatePicked. The value 0 means no date has been chosen, and
     * navigationRight refuses to submit in that case.
     */
    private long endTime;
    /**
     * Grid position last tapped. onActivityResult for 1013 removes or moves the image at this
     * index, so it must still match images when the settings screen returns.
     */
    private int currentImageIndex = 0;
    private ArrayList<VOTE_OPTION> options = new ArrayList<>();
    /**
     * Options with non-empty text, rebuilt from options on every submit.
     */
    private ArrayList<VOTE_OPTION> validOptions = new ArrayList<VOTE_OPTION>();
    private ArrayList<RELEASE_IMG> images = new ArrayList<>();
    /**
     * Created once in initModel and cleared at the start of each submit, so values from a rejected
     * attempt do not carry over.
     */
    private HashMap<String,Object> params;

    private void initPickers()
    {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        datePopup = new DatePopup(this);
        datePopup.setSubmitText("确定");
        datePopup.setPickerListener(this);
        voteTypePicker = new VoteTypePopup(this);
        voteTypePicker.setListener(this);
    }

    private void initModel()
    {
        voteModel = new VoteModel();
        params = new HashMap<>();
        singleChoice = true;
    }

    private void initListViews()
    {
        optionListView = (RegularSwipeListView) findViewById(R.id.lv_content);
        addImage = (ImageView) findViewById(R.id.img_add);
        addOptionView = findViewById(R.id.rl_add);
        imageGrid = (RegularGridView) findViewById(R.id.grid_goods_img);
        voteTypeButton = (Custom_ProfileClickBtn) findViewById(R.id.btn_vote);
        timeButton = (Custom_ProfileClickBtn) findViewById(R.id.btn_time);
        titleEdit = (EditText) findViewById(R.id.edit_title);

        timeButton.setOnClickListener(this);
        voteTypeButton.setOnClickListener(this);
        addImage.setOnClickListener(this);
        voteTypeButton.setCustomDesc("单选");

        // Each swipeable option row gets one 60dp red delete item. Its click handler removes
        // options at the row position, which works because the adapter is built over the same
        // list.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFD, 0x3D, 0x2D)));
                deleteItem.setWidth(DensityUtils.dip2px(LaunchVoteActivity.this,60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        optionListView.setOnMenuItemClickListener(new SwipeMenuEvents.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                options.remove(position);
                refreshOptionList();
                return false;
            }
        });
        optionListView.setMenuCreator(creator);

        refreshOptionList();
        refreshImageGrid();
    }

    private void showDatePicker()
    {
        // The date popup offers the years from this one on. The default date is tomorrow when no end time
        // has been chosen yet; otherwise the current label is parsed back into a date.
        datePopup.setPickerType(0, Calendar.getInstance().get(Calendar.YEAR));
        datePopup.setTitle("截止日期");
        String timeText = timeButton.descText.getText().toString();
        if (TextUtils.isEmpty(timeText))
        {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH,1);
            datePopup.showWithDate(timeButton,Gravity.BOTTOM,0,0, tomorrow.getTime());
        }
        else
        {
            datePopup.showWithDate(timeButton,Gravity.BOTTOM,0,0,DateUtil.toDate(timeText));
        }
    }

    /**
     * When an adapter is already attached it holds the same images list, so notifying it is
     * enough. Otherwise one is created and attached; the first call from initListViews takes this
     * path.
     */
    private void refreshImageGrid()
    {
        if (imageAdapter != null&&imageGrid.getAdapter() != null)
        {
            imageAdapter.notifyDataSetChanged();
        }
        else
        {
            imageAdapter = new ImageGridAdapter(this,images);
            imageAdapter.setListener(this);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    /**
     * The add-option row is hidden when exactly five options exist, for example after the fifth
     * add. Removing any option makes it visible again.
     */
    private void refreshOptionList()
    {
        if (options.size() == 5)
            addOptionView.setVisibility(View.GONE);
        else
            addOptionView.setVisibility(View.VISIBLE);

        if (optionAdapter != null&&optionListView.getAdapter() != null)
        {
            optionAdapter.notifyDataSetChanged();
        }
        else
        {
            optionAdapter = new OptionListAdapter(this,options);
            optionAdapter.setListener(this);
            optionListView.setAdapter(optionAdapter);
        }
    }

    @Override
    public void updateOption(int index, String text)
    {
        // Writes the text straight into the shared VOTE_OPTION, so options holds what was typed
        // without any refresh. index must be a valid position in options.
        VOTE_OPTION option = options.get(index);
        option.option = text;
    }

    @Override
    public void onDatePicked(Date date)
    {
        // Milliseconds are divided down to whole seconds, for example 86400500 ms becomes 86400.
        endTime = date.getTime()/1000;
        timeButton.setCustomDesc(DateUtil.formatTime(endTime));
    }

    @Override
    public void onDelete(int index)
    {
        images.remove(index);
        refreshImageGrid();
    }

    @Override
    public void onSelect(int index)
    {
        // An index equal to images.size() is the trailing add cell. Any smaller index is an
        // existing image, which opens in GoodsImgSettingActivity under request code 1013.
        currentImageIndex = index;
        if (index == images.size())
        {
            // 打开图片选择，结果在 onActivityResult 的 1010 中处理
            io.valuesfeng.picker.b_2.a(LaunchVoteActivity.this)
                    .a(1-currentImageIndex)
                    .a(true)
                    .a(new io.valuesfeng.picker.c.a_2())
                    .b(1010);
        }
        else
        {
            Intent intent = new Intent(this,GoodsImgSettingActivity.class);
            intent.putExtra("imgPath",images.get(index).local_path);
            startActivityForResult(intent,1013);
        }
    }

    /**
     * Puts each image's local_path into params as a File under the key "thumb". It must run after
     * params.clear() in navigationRight.
     */
    public void syncImages()
    {
        for (int i = 0; i < images.size(); i++)
        {
            RELEASE_IMG image = images.get(i);
            params.put("thumb", new File(image.local_path));
        }
    }

    @Override
    public void removeOption(int index)
    {
        options.remove(index);
        refreshOptionList();
    }

    @Override
    public void onOptionOne()
    {
        singleChoice = true;
        voteTypeButton.setCustomDesc("单选");
    }

    @Override
    public void onOptionTwo()
    {
        singleChoice = false;
        voteTypeButton.setCustomDesc("多选");
    }

    @Override
    public void navigationLeft() {finish();}

    /**
     * Validation stops at the first failure with a toast, checking in order: title, images, at
     * least two non-empty options, end date. params and validOptions are cleared first so that a
     * retry starts fresh.
     */
    @Override
    public void navigationRight()
    {
        params.clear();
        validOptions.clear();

        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title))
        {
            showToast("请输入标题");
            return;
        }
        // The title is URL-encoded as UTF-8. If encoding throws, the exception is only printed and
        // "subject" stays out of params.
        try {
            params.put("subject", URLEncoder.encode(title, "UTF-8"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (images.size() == 0)
        {
            showToast("请插入图片");
            return;
        }
        syncImages();

        for (VOTE_OPTION option:options)
        {
            if (!TextUtils.isEmpty(option.option))
            {
                validOptions.add(option);
            }
        }
        if (validOptions.size() < 2)
        {
            showToast("投票选项最少两个");
            return;
        }
        // Valid options are numbered from 1 in list order, with blank ones already dropped. For
        // example, options A, empty, B, C give "1,A|2,B|3,C", which is then URL-encoded.
        String options = "1," + validOptions.get(0).option;
        for (int i = 1; i < validOptions.size(); i++)
        {
            options += "|" + (i+1) + "," + validOptions.get(i).option;
        }
        try {
            params.put("option",URLEncoder.encode(options,"UTF-8"));
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if (endTime == 0)
        {
            showToast("请选择截止时间");
            return;
        }
        params.put("todate",endTime);

        // is_more carries the choice type: 1 for single choice, 2 for multiple.
        if (singleChoice)
        {
            params.put("is_more",1);
        }
        else
        {
            params.put("is_more",2);
        }

        showLoading("发布中...");
        voteModel.addVote(params,this);
    }

    @Override
    public void net4getVoteListSuccess(ArrayList<VOTE> voteArrayList) {}
    @Override
    public void net4addVoteSuccess()
    {
        showToast("发布成功");
        EventBus.getDefault().post(new EventNotifyVote());
        finish();
    }
    @Override
    public void net4getVoteDetailSuccess(VOTE vote) {}
    @Override
    public void net4votingSuccess() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Picker result: null paths are skipped, and each other path is appended to images
                // as a new RELEASE_IMG.
                case 1010:
                    ArrayList<String> paths = data.getStringArrayListExtra(ImageSelectActivity.a);
                    for (String path:paths)
                    {
                        if (path != null)
                        {
                            RELEASE_IMG image = new RELEASE_IMG();
                            image.local_path = path;
                            images.add(image);
                        }
                    }
                    refreshImageGrid();
                    break;
                case 1013:
                    // The settings screen returns SettingID 1012 to delete the image at
                    // currentImageIndex and 1011 to move it to the front. Any other value,
                    // including the default 0, leaves the list as it was, though the grid is still
                    // refreshed.
                    int settingCode = data.getIntExtra("SettingID",0);
                    if (1012 == settingCode)
                    {
                        images.remove(currentImageIndex);
                    }
                    else if (1011 == settingCode)
                    {
                        RELEASE_IMG image = images.remove(currentImageIndex);
                        images.add(0,image);
                    }
                    refreshImageGrid();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_add:
                // Adds an empty option row. Rows left blank are dropped when the vote is
                // submitted.
                options.add(new VOTE_OPTION());
                refreshOptionList();
                break;
            case R.id.btn_vote:
                voteTypePicker.show();
                break;
            case R.id.btn_time:
                showDatePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_launch_vote);
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        initPickers();
        initModel();
        initListViews();
    }
}
