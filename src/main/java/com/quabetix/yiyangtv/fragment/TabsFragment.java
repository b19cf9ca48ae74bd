/*
 * Shows a horizontal strip of tabs built from two parallel arrays and swaps the matching fragment
 * into the activity's fragment_container when a tab is picked. onCreateView inflates the layout
 * and calls init, which sets up the RecyclerView, fills itemList through initFragments and binds a
 * TabAdapter whose selection callback comes back to onItemSelect. Each tab's tag is a fully
 * qualified class name. onItemSelectByTag reuses the fragment already registered under that tag,
 * or creates one by reflection, and hides every other tab fragment in the same transaction.
 * Picking position 0 closes the host activity instead.
 */
package com.quabetix.yiyangtv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.TabAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TabsFragment extends Fragment implements TabAdapter.OnTabSelectListener {


    /**
     * Labels, index-aligned with fragmentTags. initFragments loops over descList.length and reads
     * fragmentTags[i], so fragmentTags must be at least as long as this array.
     */
    private String[] descList = {"首页", "资讯","直播", "广电国旅",
            "我的", "商城", "领导去哪","掌上政务",
            "节目点播", "生活服务", "互动爆料","点我打折",
            "参与有奖", "酷站导航", "名人名企","公益长廊",
            "益阳记忆","文艺圈", "小游戏"};

    /**
     * Each entry is both the FragmentManager tag and the class name passed to Class.forName, so it
     * must name a BaseFragment subclass with a public no-argument constructor.
     */
    private String[] fragmentTags = {
            "com.quabetix.yiyangtv.fragment.HomeFragment2",
            "com.quabetix.yiyangtv.fragment.NewsFragment",
            "com.quabetix.yiyangtv.fragment.livevideo.VideoFragment",
            "com.quabetix.yiyangtv.fragment.TravelFragment",
            "com.quabetix.yiyangtv.fragment.ProfileFragment",
            "com.quabetix.yiyangtv.fragment.MallFragment",
            "com.quabetix.yiyangtv.fragment.LeadFragment",
            "com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment",
            "com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment",
            "com.quabetix.yiyangtv.fragment.LifeFragment",
            "com.quabetix.yiyangtv.fragment.InteractionFragment",
            "com.quabetix.yiyangtv.fragment.DiscountFragment",
            "com.quabetix.yiyangtv.fragment.prize.PrizeFragment",
            "com.quabetix.yiyangtv.fragment.NavigationFragment",
            "com.quabetix.yiyangtv.fragment.famous.FamousFragment",
            "com.quabetix.yiyangtv.fragment.BenefitFragment",
            "com.quabetix.yiyangtv.fragment.MemoryFragment",
            "com.quabetix.yiyangtv.fragment.literature.LiteratureFragment",
            "com.quabetix.yiyangtv.fragment.GameFragment"
    };


    private RecyclerView tab_list;
    private TabAdapter mAdapter;
    /**
     * The same list instance is handed to TabAdapter, and setSelectItem and hidOthersFragment
     * search it by tag, so all three see one set of tabs.
     */
    private ArrayList<ItemBean> itemList = new ArrayList<ItemBean>();
    private LinearLayoutManager mLayoutManager;

    void init(View view) {
        tab_list = (RecyclerView) view.findViewById(R.id.tab_list);
        tab_list.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tab_list.setLayoutManager(mLayoutManager);
        initFragments();
        setAdapter();
    }

    public TabsFragment() {
    }

    /**
     * Clearing first means a repeated call rebuilds one entry per label instead of appending
     * duplicates. Item i pairs the i-th label with the i-th tag.
     */
    public void initFragments() {
        ItemBean bean;
        itemList.clear();
        for (int i = 0; i < descList.length; i++) {
            // normal and selected tab icons are consecutive resource ids
            bean = new ItemBean(2130903182 + i, 2130903202 + i, descList[i], fragmentTags[i]);
            itemList.add(bean);
        }
    }

    /**
     * Registering this fragment as listener routes taps on the strip to onItemSelect.
     */
    private void setAdapter() {
        mAdapter = new TabAdapter(itemList);
        tab_list.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps itemList across configuration changes; onCreateView then
        // calls initFragments again, which rebuilds the list from scratch.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.belraria_toolbar, container, false);
        init(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Scrolls the strip to the first item whose tag matches. An unknown tag leaves the scroll
     * position unchanged.
     */
    private void setSelectItem(String tag) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).tag.equals(tag)) {
                mLayoutManager.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onItemSelect(View view, int i) {
        // Position 0 finishes the activity rather than opening a fragment, so its tag is never
        // used for a transaction.
        if (i == 0) {
            getActivity().finish();
        } else
            onItemSelectByTag(mAdapter.getItem(i).tag);
    }


    public void onItemSelectByTag(String tag) {
        // A null or empty tag only shows a toast; selection and fragments stay as they are.
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(getActivity(), "开发中,敬请期待", Toast.LENGTH_SHORT).show();
        } else {
            setSelectItem(tag);
            mAdapter.selectByTag(tag);
            try {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding the transaction to the back stack lets the Back key reverse this
                // show/hide switch.
                fragmentTransaction.addToBackStack(null);
                BaseFragment fragment = hidOthersFragment(tag, fragmentTransaction);
                // hidOthersFragment returns null only the first time a tag is chosen. The new
                // instance is added under the same tag so later selections find and reuse it.
                if (fragment == null) {
                    fragment = (BaseFragment) Class.forName(tag).newInstance();
                    fragmentTransaction.add(R.id.fragment_container, fragment, tag);
                }
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Uses the activity's FragmentManager, the same one onItemSelectByTag adds to. Within the
     * caller's transaction it hides every registered fragment whose tag differs from the selected
     * one, and it returns the selected tag's fragment or null.
     */
    private BaseFragment hidOthersFragment(String tag, FragmentTransaction fragmentTransaction) {
        BaseFragment foundFragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);

        for (ItemBean bean : itemList) {
            if (!bean.tag.equals(tag)) {
                BaseFragment fragment = (BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag(bean.tag);
                if (fragment != null) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        return foundFragment;
    }
}
