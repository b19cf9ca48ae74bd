/*
 * Shows the vote list: VoteModel loads pages into its vote_list, which backs the list adapter, and
 * net4getVoteListSuccess stops the refresh indicators, sets the loading page and turns load-more
 * on or off by hasNext. Pull-to-refresh reloads the first page, and load-more asks for the next
 * one. Tapping a row opens its detail by subjectid, and the release button opens the screen for
 * starting a vote. An EventNotifyVote posted on EventBus reloads from the first page; the fragment
 * stays registered from onCreate to onDestroy.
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
import com.quabetix.yiyangtv.adapter.PrizeListAdapter;
import com.quabetix.yiyangtv.activity.prize.LaunchVoteActivity;
import com.quabetix.yiyangtv.activity.prize.VoteDetailActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyVote;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.VoteModel.IVoteModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.VoteModel;
import com.quabetix.yiyangtv.protocol.VOTE;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 *
 * 投票
 *
 */
@SuppressLint("ValidFragment")
public class PrizeItemFragment extends BaseFragment implements IVoteModelDelegate {
    private MyListView lv_content;
    private ImageView img_release;
    private PrizeListAdapter adapter;
    private VoteModel voteModel;
    private LoadingPager loadingPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so the subscription lasts until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_prize_item, null);
        initView(view);
        initLoad(view);
        // initModel runs last because it sends the request whose callback uses lv_content and
        // loadingPager.
        initModel();
        return view;
    }

    private void initLoad(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.setState(2);
    }

    private void initModel() {
        voteModel = new VoteModel();
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        if (isLoadMore) {
            voteModel.getMoreVoteList(this);
        } else {
            voteModel.getVoteList(this);
        }
    }

    private void initView(View view) {
        img_release = (ImageView) view.findViewById(R.id.img_release);
        lv_content = (MyListView) view.findViewById(R.id.lv_content);

        // Load-more stays off until a response reports hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh(int id){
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
                Intent detail = new Intent(getActivity(), VoteDetailActivity.class);
                // Row positions are one ahead of vote_list indexes, so position 1 reads item 0.
                detail.putExtra("subjectid", voteModel.vote_list.get(position-1).subjectid);
                startActivity(detail);
            }
        });
        img_release.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LaunchVoteActivity.class);
                startActivity(intent);
            }
        });
    }
    private void setAdapter() {
        // The adapter is built once over voteModel.vote_list; later responses only notify it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PrizeListAdapter(getActivity(), voteModel.vote_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onEventMainThread(EventNotifyVote eventNotifyVote) {
        // Shows the loading state again and reloads the first page whenever an EventNotifyVote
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
    public void net4getVoteListSuccess(ArrayList<VOTE> vote_list) {
        // Both indicators are stopped because the same callback answers both refresh and
        // load-more.
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // The state follows this response's list: entries give 5, while a null or empty list gives
        // 4.
        if (vote_list != null && vote_list.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }

        // Load-more is enabled only while the model reports another page.
        if (voteModel.hasNext) {
            lv_content.setPullLoadEnable(true);
        } else {
            lv_content.setPullLoadEnable(false);
        }
        setAdapter();
    }

    @Override
    public void net4votingSuccess() {

    }

    @Override
    public void net4addVoteSuccess() {

    }

    @Override
    public void net4getVoteDetailSuccess(VOTE vote) {

    }
}
