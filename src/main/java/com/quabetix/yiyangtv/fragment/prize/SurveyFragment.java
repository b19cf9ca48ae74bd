/*
 * Shows the questionnaire list in the same way as the vote screen: QuestionModel loads pages into
 * question_list, which backs the adapter, and net4getQuestionListSuccess stops the refresh
 * indicators, sets the loading page and enables load-more by hasNext. Pull-to-refresh reloads the
 * first page, and load-more fetches the next. Tapping a row opens its detail with the
 * questionnaire id and whether the user has joined. An EventNotifyQuestion on EventBus reloads
 * from the first page, and registration lasts from onCreate to onDestroy.
 */
package com.quabetix.yiyangtv.fragment.prize;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.QuestionListAdapter;
import com.quabetix.yiyangtv.activity.prize.QuestionDetailActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyQuestion;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.QuestionModel.IQuestionModelDelegate;
import com.quabetix.yiyangtv.model.QuestionModel.QuestionModel;
import com.quabetix.yiyangtv.protocol.QUESTION;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 *
 * 调查问卷
 *
 */
@SuppressLint("ValidFragment")
public class SurveyFragment extends BaseFragment implements IQuestionModelDelegate {
    private MyListView lv_content;
    private ImageView img_release;
    private QuestionListAdapter adapter;
    private QuestionModel questionModel;
    private LoadingPager loadingPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so events are received until onDestroy
        // unregisters the fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the same layout as the vote list, which is why initView hides its release
        // button.
        View view = inflater.inflate(R.layout.yy_fragment_prize_item, null);
        initView(view);
        initLoad(view);
        // initModel runs last because its request's callback uses lv_content and loadingPager.
        initModel();
        return view;
    }
    private void initModel() {
        questionModel = new QuestionModel();
        getData(false);
    }
    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            questionModel.getMoreQuestionList(this);
        } else {
            questionModel.getQuestionList(this);
        }
    }
    private void initLoad(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setState(2);
    }
    private void initView(View view) {
        img_release = (ImageView) view.findViewById(R.id.img_release);
        img_release.setVisibility(View.GONE);
        lv_content = (MyListView) view.findViewById(R.id.lv_content);

        // Load-more stays off until a response reports hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions are one ahead of question_list indexes, so position 1 reads item
                // 0.
                QUESTION question_detail = questionModel.question_list.get(position - 1);
                Intent detai_intent = new Intent(getActivity(),QuestionDetailActivity.class);
                detai_intent.putExtra("questionnaire_id", question_detail.questionnaire_id);
                // is_join arrives as an int; only 1 is passed on as true, and any other value as
                // false.
                if (question_detail.is_join == 1) {
                    detai_intent.putExtra("is_join",true);
                } else {
                    detai_intent.putExtra("is_join",false);
                }
                startActivity(detai_intent);
            }
        });
    }
    private void setAdapter() {
        // The adapter is built once over questionModel.question_list; later responses only notify
        // it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new QuestionListAdapter(getActivity(), questionModel.question_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onEventMainThread(EventNotifyQuestion event) {
        // Shows the loading state again and reloads the first page whenever an EventNotifyQuestion
        // arrives.
        loadingPager.setState(2);
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void net4getQuestionListSuccess(ArrayList<QUESTION> question_list) {
        // Both indicators are stopped because the same callback answers both refresh and
        // load-more.
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Entries in this response give state 5, while a null or empty list gives 4.
        if (question_list != null && question_list.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }

        // Load-more is enabled only while the model reports another page.
        if (questionModel.hasNext) {
            lv_content.setPullLoadEnable(true);
        } else {
            lv_content.setPullLoadEnable(false);
        }
        setAdapter();
    }

    @Override
    public void net4addQuestionSuccess() {

    }

    @Override
    public void net4getQuestionDetailSuccess(QUESTION question) {

    }
}
