/*
 * Shows a pull-to-refresh list of the child categories of category "595". onCreateView finds the
 * views, puts the pager into its loading state and asks CateModel for categories, passing the
 * current search key. The model answers through net4getCateSuccess, which stops the list's
 * spinners, sets the content or empty state and attaches a new adapter over the children, or
 * through onMessageResponseFail, which shows the error state. Refresh, retry and search all send
 * this same request again; search first replaces the stored key.
 */
package com.quabetix.yiyangtv.fragment.famous;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.TabCateAdapter;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CateModel.CateModel;
import com.quabetix.yiyangtv.model.CateModel.ITabCateModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

import org.json.JSONObject;

public class FamousItemFragment extends BaseFragment implements ITabCateModelDelegate {
    private LoadingPager loadingPager;
    private XListView lv_news;
    private TabCateAdapter adapter;
    private int position = 0;

    private CateModel cateModel;
    private NewsModel newsModel;
    /**
     * Empty until search is called; every request sends its current value.
     */
    private String searcKey = "";

    public FamousItemFragment() {
    }

    /**
     * The category is kept in the inherited tab_cate field; the no-argument constructor leaves it
     * unset.
     */
    public FamousItemFragment(TAB_CATE tab_cate) {
        super();
        this.tab_cate = tab_cate;
    }

    /**
     * Both branches send the same request with the same key and no page value, so a load-more
     * would fetch the whole list again.
     */
    private void getData(boolean more) {
        if (more) {
            cateModel.getNewsCate(searcKey, this);
        } else {
            cateModel.getNewsCate(searcKey, this);
        }
    }

    private void initModel() {
        // 2: loading
        loadingPager.setState(2);
        newsModel = new NewsModel();
        cateModel = new CateModel();
        getData(false);
    }

    private void initView(View view) {
        lv_news = (XListView) view.findViewById(R.id.lv_news);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // initModel switches this to loading right away, because onCreateView calls it after
        // initView.
        loadingPager.setState(5);
        loadingPager.setEmptyImage(R.mipmap.yy_img_no_famous);

        // Load-more stays off, so pull-to-refresh and retry are the only list gestures that
        // reload.
        lv_news.setPullLoadEnable(false);
        lv_news.setPullRefreshEnable(true);
        lv_news.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore(int page) {
                getData(true);
            }

            @Override
            public void onRefresh(int page) {
               getData(false);
            }
        }, 0);

        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });

    }

    private void setAdapter(ArrayList<TAB_CATE>data) {
        // Each call attaches a new adapter holding the new data list.
        adapter = new TabCateAdapter(getActivity(), data);
        lv_news.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_famous_item, null);
        // This order matters: initModel uses loadingPager, which initView looks up, and the
        // callbacks use lv_news.
        initView(view);
        initModel();
        return view;
    }


	@Override
	public void net4getCateSuccess(ArrayList<TAB_CATE> list) {

        // Each entry whose id is "595" is handled. If several match, the last one's children stay
        // in the list. If none match, the pager stays in the loading state and the refresh spinner
        // keeps running.
        for(TAB_CATE tab : list) {

            if (tab.app_news_class_id.equals("595")) {
                lv_news.stopRefresh();
                lv_news.stopLoadMore();
                if (tab.childList != null&&tab.childList.size()>0) {
                    loadingPager.setState(5);
                }else{
                    loadingPager.setState(4);
                }
                setAdapter(tab.childList);
            }
        }



	}

	@Override
	public void onMessageResponseFail(JSONObject responseDescription, String strFunctionName, String tips,int code) {
		// 3: network error
		loadingPager.setState(3);
	}
	
	@Override
	public void search(String text){
		// The list request sends the key as its tag, as the news searches do.
		searcKey = text;
		// The answer arrives in net4getCateSuccess, which replaces the adapter with one over the
		// new children.
		getData(false);
	}

}
