/*
 * Builds the three tabs of the government section from the category passed in the "cate" extra and
 * maps each tab position to its fragment. initNavigation stores that category and titles the bar
 * with it. loadTabs depends on that stored value: it gives the category's own class id to the
 * third tab and copies class ids from its children into the other two.
 */
package com.quabetix.yiyangtv.activity.goverment;

import android.os.Bundle;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.activity.BaseTabActivity;
import com.quabetix.yiyangtv.fragment.goverment.BridgeItemFragment;
import com.quabetix.yiyangtv.fragment.goverment.DepartmentItemFragment;
import com.quabetix.yiyangtv.fragment.goverment.WorkNewsItemFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class GovermentActivity extends BaseTabActivity {

    private TAB_CATE tabCate;

    @Override
    public ArrayList<BaseFragment> createFragments(ArrayList<TAB_CATE> cateList) {
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        for (int i = 0; i < cateList.size(); i++) {
            BaseFragment fragment = null;
            if (i == 0) {
                fragment = new WorkNewsItemFragment(cateList.get(i));
            }
            if (i == 1) {
                fragment = new DepartmentItemFragment(cateList.get(i));
            }
            if (i == 2) {
                fragment = new BridgeItemFragment(cateList.get(i));
            }
            if (fragment != null) {
                fragmentList.add(fragment);
            }
        }
        return fragmentList;
    }

    @Override
    protected void initNavigation() {
        tabCate = (TAB_CATE) getIntent().getSerializableExtra("cate");
        // The title is set only when the extra is present; the bar is refreshed either way.
        if (tabCate != null) {
            naviBar.setNaviTitle(tabCate.cate_name);
        }
        naviBar.refresh();
    }

    @Override
    public boolean loadTabs() {
        tabs = new ArrayList<TAB_CATE>();
    	TAB_CATE departmentItem = new TAB_CATE("", "单位介绍");
        TAB_CATE worksItem = new TAB_CATE("", "新闻列表");
        TAB_CATE bridgeItem = new TAB_CATE(tabCate.app_news_class_id, "连心桥");
        // Each child whose name equals one of the two compared labels gives its class id to the
        // matching tab. Children with other names are ignored, and if several share a name the
        // last one wins. Without children, both tabs keep an empty id.
        if (tabCate.childList != null) {
            for (int i = 0; i < tabCate.childList.size(); i++) {
                if (tabCate.childList.get(i).cate_name.equals("单位介绍")) {
                    departmentItem.app_news_class_id = tabCate.childList.get(i).app_news_class_id;
                } else if (tabCate.childList.get(i).cate_name.equals("工作动态")) {
                   worksItem.app_news_class_id = tabCate.childList.get(i).app_news_class_id;
                }
            }
        }
        
        // This order must match the position checks in createFragments.
        tabs.add(worksItem);
        tabs.add(departmentItem);
        tabs.add(bridgeItem);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
