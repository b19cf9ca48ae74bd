/*
 * Runs a lottery dial screen: PrizeModel loads the event and its winners, and the fragment fills
 * the participant count, title, time range and a winners list from the first prize entry. Tapping
 * the dial button opens a confirm popup, and confirming sends the draw request and spins the dial.
 * The model answers through net4prizingSuccess or onMessageResponseFail, and their draw branches
 * wait 3 seconds before stopping the spin and showing a popup. One Handler carries both those
 * delayed results and a 3-second ticker that scrolls the winners list, so onPause stops the ticker
 * and onDestroyView drops everything queued. Views are bound before the model is created because
 * its callbacks write to them.
 */
package com.quabetix.yiyangtv.fragment.prize;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.PrizeRewardAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.prize.MyPrizeActivity;
import com.quabetix.yiyangtv.popup.NoPrizePopup;
import com.quabetix.yiyangtv.popup.PrizePopup;
import com.quabetix.yiyangtv.popup.WinPrizePopup;
import com.quabetix.yiyangtv.popup.ConfirmPopup;
import com.quabetix.yiyangtv.popup.TipDialog;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.PrizeModel.IPrizeModelDelegate;
import com.quabetix.yiyangtv.model.PrizeModel.PrizeModel;
import com.quabetix.yiyangtv.protocol.PRIZE;
import com.quabetix.yiyangtv.protocol.PRIZE_BUTTON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 转盘抽奖Fragment
 *
 */

public class PrizeDialFragment extends BaseFragment implements View.OnClickListener,PrizePopup.PrizeListener,NoPrizePopup.NoPrizeListener,
        WinPrizePopup.WinPrizeListener,ConfirmPopup.ConfirmListener,TipDialog.ChooseSureDialogListener,IPrizeModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.prize.PrizeDialFragment";
    /**
     * Index of the first winners row to show; the ticker advances it in steps of 5 and
     * net4getPrizeListSuccess resets it to 0.
     */
    private int currentPosition;

    private LoadingPager loadingPager;
    private TextView txt_sum,txt_rules,txt_title,txt_time,txt_no_reward;
    private ImageView img_prize,img_prize_dial;
    private WinPrizePopup popView_prizeYes;//中奖提示框
    private NoPrizePopup popView_prizeNo;//未中奖提示框
    private TipDialog popView_chooseSure;//提示是否去领奖框
    private ConfirmPopup popView_chooseCancelOrSure;//是否继续框
    private ListView view_reward_list;//中奖信息列表
    private PrizeModel prizeModel;
    private PrizeRewardAdapter adapter;
    /**
     * Replaced by each list response; its first entry supplies the title, time range, participant
     * count, draw type and cost, so onClick on the dial button needs a non-empty list.
     */
    private ArrayList<PRIZE> prize_list = new ArrayList<PRIZE>();
    /**
     * Winners shown in view_reward_list; its size bounds the ticker's wrap check.
     */
    private ArrayList<PRIZE> win_lsit = new ArrayList<PRIZE>();
    private PrizePopup popView_prize;
    private Animation animation;
    private boolean is_successed;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_prize_dial, null);
        // initView binds the views and initPop builds loadingPager and the popups before initModel
        // sends the request whose callbacks fill them.
        initView(view);
        initPop(view);
        initModel();

        return view;
    }

    private void initModel() {
        prizeModel = new PrizeModel();
        prizeModel.getPrizeList(this);
    }

    // 初始化加载页和弹窗
    private void initPop(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // Set before the request is sent; the list callback later sets 5 when entries came or 4
        // when the list was empty, and onMessageResponseFail sets 3 when the first list load
        // fails.
        loadingPager.setState(2);
        popView_prize = new PrizePopup(getActivity());
        popView_prize.setListener(this);

        popView_chooseCancelOrSure = new ConfirmPopup(getActivity());
        // Only the confirm button text is fixed here; onClick sets the title on each tap because
        // it depends on the draw type.
        popView_chooseCancelOrSure.setSureText("继续");
        popView_chooseCancelOrSure.setListener(this);
        popView_chooseSure = new TipDialog(getActivity());
        popView_chooseSure.setListener(this);

        popView_prizeNo = new NoPrizePopup(getActivity());
        popView_prizeNo.setListener(this);
        popView_prizeYes = new WinPrizePopup(getActivity());
        popView_prizeYes.setListener(this);
    }

    private void initView(View view) {
        img_prize = (ImageView) view.findViewById(R.id.img_prize);
        img_prize_dial = (ImageView) view.findViewById(R.id.img_prize_dial);
        txt_sum = (TextView) view.findViewById(R.id.txt_sum);
        txt_rules = (TextView) view.findViewById(R.id.txt_rules);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_time = (TextView) view.findViewById(R.id.txt_time);

        txt_no_reward = (TextView) view.findViewById(R.id.txt_no_reward);
        view_reward_list = (ListView) view.findViewById(R.id.view_reward_list);
        // 监听
        txt_rules.setOnClickListener(this);
        img_prize.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.yy_prize);
        // A linear interpolator makes the dial turn at a constant speed for the whole spin.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);

        // Underlines the rules text, which onClick opens as the rules page.
        txt_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_rules.getPaint().setAntiAlias(true);

    }
    // 抽奖
    private void prizing() {
        img_prize_dial.startAnimation(animation);
        // Disabling the button keeps a second draw from starting while one is pending; the delayed
        // result runnables re-enable it.
        img_prize.setEnabled(false);
    }
    private void setAdapter() {
        // The adapter is created over win_lsit only the first time; later list loads just notify
        // the attached adapter.
        if (adapter != null && view_reward_list.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PrizeRewardAdapter(getActivity(), win_lsit);
            view_reward_list.setAdapter(adapter);
        }
    }

    @Override
    public void choose4Sure() {
        // Sends the draw for the event of the first loaded prize and starts the spin at once; the
        // answer comes back through net4prizingSuccess or onMessageResponseFail.
        prizeModel.prizing(prizeModel.prize_list.get(0).event_id,this);
        prizing();
    }

    @Override
    public void choose4Again() {

    }

    @Override
    public void choose4Win() {

    }

    @Override
    public void choose4SureItem() {

    }

    @Override
    public void clickSure(String result, int what) {
        // Only what equal to 1 opens the user's prize page; any other value does nothing here.
        if (what == 1) {
            Intent intent = new Intent(getActivity(), MyPrizeActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.txt_rules:
                // The rules page opens only when the first prize carries a URL.
                if (prizeModel.prize_list.get(0).url != null) {
                    WebViewActivity.start(getActivity(), "活动规则", prizeModel.prize_list.get(0).url);
                }
                break;
            case R.id.img_prize:
                // Type 1 draws cost points, so the prompt quotes the first prize's integral; every
                // other type gets the fixed text for a draw that awards 5 points.
                if (prize_list.get(0).type == 1) {
                    popView_chooseCancelOrSure.setTitle("参与本次抽奖，一次将会消耗" + prize_list.get(0).integral + "积分，是否继续？");
                    popView_chooseCancelOrSure.show();
                } else {
                    popView_chooseCancelOrSure.setTitle("参与本次抽奖，一次抽奖奖励5积分，是否继续？");
                    popView_chooseCancelOrSure.show();
                }
                break;
        }
    }

    @Override
    public void net4getPrizeListSuccess(ArrayList<PRIZE> prize_list,ArrayList<PRIZE> win_lsit,int count) {
        this.prize_list = prize_list;
        this.win_lsit = win_lsit;
        if (prize_list != null && prize_list.size() > 0) {
            loadingPager.setState(5);
            // Builds an HTML string in three colored parts, e.g. mun 128 gives 已有 and 人参与本次活动 in
            // one color around 128 in another, which Html.fromHtml then renders.
            String value1= "<font color='#cf2c1b'>"+ "已有"+"</font>";
            String value2= "<font color='#0b77f6'>" + prize_list.get(0).mun + "</font>";
            String value3= "<font color='#cf2c1b'>" + "人参与本次活动"+"</font>";
            String all = value1 + value2 + value3;
            txt_sum.setText(Html.fromHtml(all));
            txt_title.setText(prize_list.get(0).title);
            // start_time and end_time are whole seconds as decimal strings; multiplying by 1000L
            // gives milliseconds for DateUtil, so 1500000000 becomes 1500000000000, and
            // non-numeric text throws NumberFormatException.
            txt_time.setText(DateUtil.format(Long.parseLong(prize_list.get(0).start_time) * 1000L, "yyyy年MM月dd日HH:mm") + " 至 " +
                    DateUtil.format(Long.parseLong(prize_list.get(0).end_time) * 1000L, "yyyy年MM月dd日HH:mm"));
            // Restarting at row 0 and removing any queued tick leaves one ticker chain after each
            // reload, and it is reposted only when there are winners to scroll.
            currentPosition = 0;
            mHandler.removeCallbacks(runnable);
            if (win_lsit == null || win_lsit.size() <= 0) {
                view_reward_list.setVisibility(View.GONE);
                txt_no_reward.setVisibility(View.VISIBLE);
            } else {
                view_reward_list.setVisibility(View.VISIBLE);
                txt_no_reward.setVisibility(View.GONE);
                setAdapter();
                mHandler.postDelayed(runnable, 3000);
            }
        } else {
            // A null or empty list sets state 4 and leaves the dial texts as they were.
            loadingPager.setState(4);
        }
    }

    @Override
    public void net4prizingSuccess(final PRIZE_BUTTON button) {
        // The list is reloaded at once so the participant count and winners reflect this draw,
        // while the popup waits for the spin.
        prizeModel.getPrizeList(this);
        // The 3000 ms delay lets the spin run before the result appears; the runnable stops the
        // animation and re-enables the button before filling the popup.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_prize_dial.clearAnimation();
                img_prize.setEnabled(true);
                // event_type 2 is shown as a cash red packet with prize_name as the amount, e.g.
                // 8.8 gives 8.8元; any other type shows prize_name alone, plus desc when it has
                // text, or else the ad image from ad_img.
                if (button.event_type == 2) {
                    popView_prizeYes.setTopText("获得大红包一个");
                    popView_prizeYes.setTopVisible(true);
                    popView_prizeYes.setContentTopText(button.prize_name + "元");
                    popView_prizeYes.setContentBottomText("现金红包");
                    popView_prizeYes.setContentBottomVisible(true);
                    popView_prizeYes.setDescVisible(false);
                    popView_prizeYes.setAdVisible(false);
                    popView_prizeYes.show();
                } else {
                    popView_prizeYes.setTopVisible(false);
                    popView_prizeYes.setContentBottomVisible(false);
                    popView_prizeYes.setContentTopText(button.prize_name );
                    if (TextUtils.isEmpty(button.desc)) {
                        popView_prizeYes.setDescVisible(false);
                        popView_prizeYes.setAdVisible(true);
                        popView_prizeYes.loadAdImage(button.ad_img);
                    } else {
                        popView_prizeYes.setDescVisible(true);
                        popView_prizeYes.setAdVisible(false);
                        popView_prizeYes.setDescText(button.desc);
                    }
                    popView_prizeYes.show();
                }
            }
        }
        ,3000);
    }

    @Override
    public void onMessageResponseFail(JSONObject object,String url, String message,int code) {
        // Codes are checked before the URL, so these two codes take their branch whichever request
        // failed; 179999 rebuilds the model's list from data.prize_list in the failure body,
        // redraws the screen through the success path, then sends the draw again for the new first
        // event.
        if (code == 179999) {
            JSONArray dataArray = object.optJSONObject("data").optJSONArray("prize_list");
            // Cleared first so the rebuilt list holds only the entries from this response.
            prizeModel.prize_list.clear();
            for (int i = 0; i < dataArray.length(); i++) {
                PRIZE subject = PRIZE.fromJson(dataArray.optJSONObject(i));
                prizeModel.prize_list.add(subject);
            }
            net4getPrizeListSuccess(prizeModel.prize_list,prizeModel.win_lsit,prizeModel.count);
            prizeModel.prizing(prizeModel.prize_list.get(0).event_id,this);

        } else if (code == 178888){
            // After the same 3-second delay as a win, the dial is released and the server's
            // message is shown in the TipDialog.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_prize.setEnabled(true);
                    img_prize_dial.clearAnimation();
                    popView_chooseSure.setTitle(message);
                    popView_chooseSure.show();
                }
            }
            ,3000);
        } else if (url.endsWith("lottery/prize_list")) {
            // A failed list load is no draw: before any list came the error page replaces the
            // spinner; a reload during a draw leaves the dial as it is.
            if (prize_list.isEmpty()) {
                loadingPager.setState(3);
            }
        } else {
            // Any other failure ends the spin after 3 seconds and shows the no-prize popup.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    img_prize.setEnabled(true);
                    img_prize_dial.clearAnimation();
                    popView_prizeNo.show();
                }
            }
            ,3000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the winners ticker each time the fragment resumes; onPause removes it again.
        mHandler.postDelayed(runnable, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroyView() {
        // A draw's result held back for the spin is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Moves down 5 rows per tick and wraps to 0 once past the end: with 12 winners the
            // positions run 5, 10, then 15 resets to 0.
            currentPosition = currentPosition + 5;
            if (currentPosition > win_lsit.size()) {
                currentPosition = 0;
            }
            // The scroll is sent as message 0 for mHandler to apply, and the runnable then reposts
            // itself every 3000 ms until it is removed.
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(runnable, 3000);
        }
    };

    /**
     * Created with the looper of the thread that builds the fragment, so messages and posted
     * runnables run there; only message 0 is handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //实现view_reward_list的部分滚动
                    view_reward_list.setSelection(currentPosition);
                    break;
            }
        }

    };
}
