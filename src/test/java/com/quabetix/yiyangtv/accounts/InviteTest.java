/*
 * Drives the invite screen through scripted server answers. The my_invite answer fills the code
 * boxes and the share link, and the config answer fills the rules. A friend's code goes out
 * through user/invite, and a share is read back from the Platform recorder. The records screen is
 * built from the intent the invite screen starts. The second test reaches the same screen from the
 * home, so the reward text can only come from the app config the home fetched first. Answers are
 * put before each activity is built, because the screens request them as they start.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;

/** My invite code and the rules, a friend's code checked, the link shared, the invite records. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AccountsTestBase {

    @Test
    public void inviteCodeCheckShareAndRecords() throws Exception {
        logIn(1, "13800000000");
        // The link is built on the server's base URL so the share check can compare the exact
        // string later.
        String link = server.getBaseUrl() + "invite.html?code=654321";
        // With is_verify 0 the code-entry block ll_code_yes shows; after a successful check it is
        // hidden and ll_code_no shows instead.
        server.put("user/my_invite", "{\"invite_code\":654321,\"share_link\":\"" + link + "\",\"is_verify\":0}");
        server.put("user/center", "{\"userid\":1,\"app_integral\":30}");
        server.put("index/app_config", "{\"invite_rule\":\"每邀请一位好友注册得10积分\"}");
        server.put("user/invite", "{}");
        server.put("user/invite_list", "{\"invite_list\":[{\"userid\":2,\"nickname\":\"好友\",\"quantity\":10,"
                + "\"regdate\":1735707600,\"mobile\":13900000000}],\"count\":1,\"mobile\":13800000000}");
        MyRecommendActivity a = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        // Waiting on the rules text lets the asynchronous answers arrive before the boxes are
        // read. Code 654321 is split one digit per box, so box 1 shows 6 and box 6 shows 1.
        await(() -> text(a, R.id.txt_rules).equals("每邀请一位好友注册得10积分"));
        assertEquals("6", text(a, R.id.txt_code1));
        assertEquals("1", text(a, R.id.txt_code6));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_code_yes).getVisibility());

        ((EditText) a.findViewById(R.id.et_code)).setText("112233");
        tap(a.findViewById(R.id.txt_code_check));
        await(() -> a.findViewById(R.id.ll_code_yes).getVisibility() == View.GONE);
        // The typed code travels as the text parameter invite_code of the latest user/invite
        // request.
        assertEquals("112233", last("user/invite").params.get("invite_code"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_code_no).getVisibility());

        // The previous share is kept so the wait can tell by reference when a different
        // ShareParams has been recorded.
        Platform.ShareParams before = Platform.getLastShared();
        tap(a.findViewById(R.id.ll_share_weixin));
        await(() -> Platform.getLastShared() != before);
        assertEquals("Wechat", Platform.getLastSharedTo());
        assertEquals(link, Platform.getLastShared().getUrl());

        tap(a.findViewById(R.id.rl_recommend_log));
        // The intent the invite screen started is passed to the records activity, so its extras
        // arrive as in real navigation.
        Intent log = started(a);
        assertEquals(MyRecommendLogActivity.class.getName(), log.getComponent().getClassName());
        MyRecommendLogActivity records = Robolectric.buildActivity(MyRecommendLogActivity.class, log).setup().get();
        // The count comes from the invite_list answer's count of 1; the own-mobile line prefixes
        // the answer's mobile.
        await(() -> text(records, R.id.txt_count).equals("1"));
        assertEquals("我的账号：13800000000", text(records, R.id.txt_my_mobile));
    }

    /** The invite reward is the one the app config (received by the home) names. */
    @Test
    public void inviteRewardFromTheAppConfig() throws Exception {
        logIn(1, "13800000000");
        server.put("index/new_index", "{\"news_list\":[],\"count\":0}");
        server.put("index/app_config", "{\"invite_integral\":15}");
        server.put("user/my_invite", "{\"invite_code\":654321}");
        EcmobileMainActivity home = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        // The home must have asked for app_config, and settle must let it finish, before the
        // friend entry is tapped. The my_invite answer here carries no reward, so the 15 can only
        // come from that config.
        await(() -> last("index/app_config") != null);
        settle();
        tap(home.findViewById(R.id.bt_friend));
        MyRecommendActivity a = follow(home, MyRecommendActivity.class);
        // invite_integral 15 becomes the label 奖励15积分.
        await(() -> text(a, R.id.txt_point).equals("奖励15积分"));
        shown(a.findViewById(R.id.txt_point));
    }
}
