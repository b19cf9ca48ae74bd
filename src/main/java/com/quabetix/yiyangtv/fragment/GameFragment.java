/*
 * Shows a searchable, pageable list of games fetched through GameModel and opens the tapped game's
 * url in WebViewActivity. onCreateView sets up the views before asking the model for the first
 * page, because the reply in net4getGameListSuccess updates the list and the loading pager.
 * Pull-to-refresh, a search submission and clearing the search box each reload the first page,
 * while load-more asks for the next page. Every request reads the shared key field.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.GameListAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.GameModel.GameModel;
import com.quabetix.yiyangtv.model.GameModel.IGameModelDelegate;
import com.quabetix.yiyangtv.protocol.GAME;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

public class GameFragment extends BaseFragment implements
        NavigationBar.NavigationBarListener, IGameModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.GameFragment";

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private ClearEditText edit_search;
    private XListView lv_content;

    private GameModel gameModel;
    private GameListAdapter adapter;

    /**
     * Search keyword sent with every request. It is null until the first search and is reset to an
     * empty string when the box is cleared.
     */
    private String key;

    private void initModel() {
        gameModel = new GameModel();
        getData(false);
    }

    /**
     * Picks a first-page or a next-page request for the same key. Either way the result comes back
     * in net4getGameListSuccess on this fragment.
     */
    private void getData(boolean isMore) {
        if (isMore) {
            gameModel.getMoreGameList(key,this);
        } else {
            gameModel.getGameList(key,this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_game, null);
        initView(view);
        initModel();
        return view;
    }

    private void initView(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();

        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // loading state
        loadingPager.showState(2);

        edit_search = (ClearEditText) view.findViewById(R.id.edit_search);
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        // Load-more stays off until a response says whether more pages exist.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.XListViewListener() {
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
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The position is reduced by one before indexing the model's game_list, so tapping
                // position 1 opens the first game's url.
                intent.putExtra("weburl", gameModel.game_list.get(position - 1).url);
                GameFragment.this.startActivity(intent);
            }
        });

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Acts only when the box has text and the action is a search. Returning false
                // leaves the event to the default handling.
                if (edit_search.getText().toString().length() > 0) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        key = edit_search.getText().toString();
                        getData(false);
                        loadingPager.showState(2);
                    }
                }

                return false;
            }
        });


        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit but reloads only when the box becomes empty. Clearing the
                // text therefore brings back the list for an empty key.
                if (edit_search.getText().toString().length() == 0) {
                    key = "";
                    getData(false);
                    loadingPager.showState(2);
                }

            }
        });

    }


    private void setAdapter() {
        // The first call creates the adapter over gameModel.game_list. Later calls only notify
        // that adapter.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new GameListAdapter(getActivity(), gameModel.game_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void net4getGameListSuccess(ArrayList<GAME> list) {

        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Load-more is enabled only while the model's hasNext flag is set.
        lv_content.setPullLoadEnable(gameModel.hasNext);

        // The list argument only decides between the content and empty states. The rows come from
        // gameModel.game_list.
        if (list != null && list.size() > 0) {
            // content state
            loadingPager.showState(5);
        } else {
            // empty state
            loadingPager.showState(4);
        }
        setAdapter();
    }

}
