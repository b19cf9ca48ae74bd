/*
 * Builds the tabs of this section by giving each TAB_CATE its own NewsItemFragment; the view setup
 * and search hooks are left empty.
 */
package com.quabetix.yiyangtv.fragment;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class DemandTvFragment extends BaseTabFragment{
    public static final String TAG = "com.quabetix.yiyangtv.fragment.DemandTvFragment";

    public DemandTvFragment() {
    }
    @Override
    protected void configView() {
    }
    @Override
    public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> data) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            fragments.add(new NewsItemFragment(data.get(i)));
        }
        return fragments;
    }
    @Override
    public void search(String searchWord) {
    }
}
