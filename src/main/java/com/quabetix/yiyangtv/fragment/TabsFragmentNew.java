/*
 * Drives a fixed five-tab bottom bar that shows one of five lazily created fragments in
 * fragment_container. onCreateView binds the views and opens the home tab. On a tab click, or a
 * call to onItemSelectByTag, the tab's fragment is created on first use, then hideOtherFragment
 * hides the others, shows it and commits, and updateUI highlights the tab. The third and fourth
 * tabs need a login and start LoginActivity otherwise. The home and message fragments report
 * unread counts through setMesgRedTip, which drives a single badge view.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.fragment.livevideo.VideoFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class TabsFragmentNew extends Fragment implements View.OnClickListener {


    public TabsFragmentNew() {
        // Required empty public constructor
    }


    /**
     * onItemSelectByTag maps TAB_ONE to news, TAB_TWO to video, TAB_THREE to messages and TAB_FOUR
     * to profile. Any other value, TAB_FIVE included, does nothing there.
     */
    public static final String TAB_ONE = "tab_one";
    public static final String TAB_TWO = "tab_two";
    public static final String TAB_THREE = "tab_three";
    public static final String TAB_FOUR = "tab_four";
    public static final String TAB_FIVE = "tab_five";


    private ImageView taboneimg, tabtwoimg, tabthreeimg, tabfourimg, tabfiveimg;
    TextView tabonetxt, tabtwotxt, tabthreetxt, tabfourtxt, tabfivetxt;
    private TextView txtFourStatus;
    private RelativeLayout taboneLayout, tabtwoLayout, tabthreeLayout, tabfourLayout, tabfiveLayout;
    private View view_bar;
    /**
     * Each fragment field stays null until its tab is first opened and is then reused.
     * hideOtherFragment decides what to hide from these fields, not from FragmentManager lookups.
     */
    private HomeFragment homeFragment;
    private NewsFragment newsFragment;
    private ProfileFragment profileFragment;
    private VideoFragment videoFragment;
    private MessageFragment messageFragment;

    /**
     * Must run before any tab method, because updateUI, initNormalState and setMesgRedTip
     * dereference the views found here.
     */
    void init(View view) {

        taboneimg = (ImageView) view.findViewById(R.id.toolbar_tabone_img);
        tabtwoimg = (ImageView) view.findViewById(R.id.toolbar_tabtwo_img);
        tabthreeimg = (ImageView) view.findViewById(R.id.toolbar_tabthree_img);
        tabfourimg = (ImageView) view.findViewById(R.id.toolbar_tabfour_img);
        tabfiveimg = (ImageView) view.findViewById(R.id.toolbar_tabfive_img);
        tabonetxt = (TextView) view.findViewById(R.id.toolbar_tabone_txt);
        tabtwotxt = (TextView) view.findViewById(R.id.toolbar_tabtwo_txt);
        tabthreetxt = (TextView) view.findViewById(R.id.toolbar_tabthree_txt);
        tabfourtxt = (TextView) view.findViewById(R.id.toolbar_tabfour_txt);
        tabfivetxt = (TextView) view.findViewById(R.id.toolbar_tabfive_txt);
        txtFourStatus = (TextView) view.findViewById(R.id.txt_read_status_four);
        taboneLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabone_layout);
        tabtwoLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabtwo_layout);
        tabthreeLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabthree_layout);
        tabfourLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabfour_layout);
        tabfiveLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabfive_layout);

        taboneLayout.setOnClickListener(this);
        tabtwoLayout.setOnClickListener(this);
        tabthreeLayout.setOnClickListener(this);
        tabfourLayout.setOnClickListener(this);
        tabfiveLayout.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Tabs three and four go through loginAssert. When the user is not logged in, the current
        // tab stays as it is and LoginActivity opens instead.
        switch (v.getId()) {
            case R.id.toolbar_tabone_layout:
                omHomePagerClick();
                break;
            case R.id.toolbar_tabtwo_layout:
                onNewsPagerClick();
                break;
            case R.id.toolbar_tabfive_layout:
                onVidePagerClick();
                break;
            case R.id.toolbar_tabthree_layout:
                if (loginAssert()) {
                    onMsgPagerClick();
                }
                break;
            case R.id.toolbar_tabfour_layout:
                if (loginAssert()) {
                    onProfilePagerClick();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_tabs_fragment_new, container, false);
        // Serves only as a marker that the views exist; setMesgRedTip checks it before touching
        // the badge.
        view_bar = contentView;
        init(contentView);
        // Opens the home tab as the initial page, so HomeFragment is created together with this
        // view.
        omHomePagerClick();
        return contentView;
    }


    /**
     * Creates HomeFragment once and hooks its unread-count callback. A positive count is capped at
     * 99, so 150 shows 99 and 12 shows 12. Zero or a negative count hides the badge.
     */
    private void omHomePagerClick() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            homeFragment.setRefreshRedStatus(new HomeFragment.RefreshRedStatus() {
                @Override
                public void refreshMsg(int unreadMsgCount) {
                    if (unreadMsgCount > 0) {
                        if (unreadMsgCount > 99) {
                            setMesgRedTip(99, true);
                        } else {
                            setMesgRedTip(unreadMsgCount, true);
                        }
                    } else {
                        setMesgRedTip(unreadMsgCount, false);
                    }
                }
            });
            transaction.add(R.id.fragment_container, homeFragment, TAB_THREE);
        }
        hideOtherFragment(transaction, homeFragment);
        updateUI(tabonetxt, taboneimg);
    }

    private void onNewsPagerClick() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            transaction.add(R.id.fragment_container, newsFragment, TAB_ONE);
        }

        hideOtherFragment(transaction, newsFragment);
        updateUI(tabtwotxt, tabtwoimg);
    }

    private void onVidePagerClick() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (videoFragment == null) {
            videoFragment = new VideoFragment();
            transaction.add(R.id.fragment_container, videoFragment, TAB_TWO);
        }
        hideOtherFragment(transaction, videoFragment);
        updateUI(tabfivetxt, tabfiveimg);
    }

    /**
     * Returns true when logged in. Otherwise it starts LoginActivity and returns false, so the
     * caller skips the tab switch.
     */
    private boolean loginAssert() {
        if (!LoginUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            return false;
        }
        return true;
    }



    private void onProfilePagerClick() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            transaction.add(R.id.fragment_container, profileFragment, TAB_FOUR);
        }
        hideOtherFragment(transaction, profileFragment);
        updateUI(tabfourtxt, tabfourimg);
    }
    /**
     * Unlike the home callback, this one does not cap the count: 150 is shown as 150. Zero or less
     * hides the badge.
     */
    private void onMsgPagerClick(){
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            messageFragment.setRefreshRedStatus(new MessageFragment.RefreshRedStatus() {
                @Override
                public void refreshMsg(int unreadMsgCount) {
                    if (unreadMsgCount > 0) {
                        setMesgRedTip(unreadMsgCount, true);
                    } else {
                        setMesgRedTip(unreadMsgCount, false);
                    }
                }
            });
            transaction.add(R.id.fragment_container, messageFragment, TAB_FIVE);
        }
        hideOtherFragment(transaction, messageFragment);
        updateUI(tabthreetxt, tabthreeimg);
    }

    /**
     * Switches tabs without the login check that onClick applies to the message and profile tabs.
     */
    public void onItemSelectByTag(String tag) {
        if (TAB_ONE.equals(tag)) {
            onNewsPagerClick();
        } else if (TAB_TWO.equals(tag)) {
            onVidePagerClick();
        } else if (TAB_THREE.equals(tag)) {
            onMsgPagerClick();
        } else if (TAB_FOUR.equals(tag)) {
            onProfilePagerClick();
        }
    }

    /**
     * Ends the transaction that each tab method begins, so callers must not commit it again. It
     * hides every created fragment other than the target, then shows the target.
     * commitAllowingStateLoss lets the switch go through even after the activity's state has been
     * saved, but such a change is not restored with that state.
     */
    private void hideOtherFragment(FragmentTransaction transaction, Fragment fragment) {


        if (homeFragment != null && homeFragment != fragment) {
            transaction.hide(homeFragment);
        }

        if (profileFragment != null && profileFragment != fragment) {
            transaction.hide(profileFragment);
        }
        if (newsFragment != null && newsFragment != fragment) {
            transaction.hide(newsFragment);
        }
        if(messageFragment != null && messageFragment != fragment){
            transaction.hide(messageFragment);
        }
        if (videoFragment != null && videoFragment != fragment) {
            transaction.hide(videoFragment);
        }

        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Resets all five labels to the normal colour and deselects every icon. updateUI calls this
     * first so that exactly one tab ends up highlighted.
     */
    private void initNormalState() {
        tabonetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabtwotxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabthreetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabfourtxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabfivetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        taboneimg.setSelected(false);
        tabtwoimg.setSelected(false);
        tabthreeimg.setSelected(false);
        tabfourimg.setSelected(false);
        tabfiveimg.setSelected(false);
    }

    private void updateUI(TextView txtView, ImageView imgView) {
        initNormalState();
        txtView.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
        imgView.setSelected(true);
    }


    /**
     * Does nothing until the view exists. The count text is written even when isMsgCount is false
     * and the badge is hidden.
     */
    public void setMesgRedTip(int msgCount, boolean isMsgCount) {
        if (view_bar != null) {
            txtFourStatus.setText(msgCount+"");
            if (isMsgCount) {
                txtFourStatus.setVisibility(View.VISIBLE);
            } else {
                txtFourStatus.setVisibility(View.GONE);
            }

        }
    }

}
