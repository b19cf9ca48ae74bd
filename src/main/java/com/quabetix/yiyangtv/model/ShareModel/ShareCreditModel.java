/*
 * Sends share, invite-code and invite-list requests through the inherited aq client and reports
 * successful replies to the matching delegate. addShareCredit and checkInvite each send one
 * request, while getMyInvite parses the whole data object with the inherited mGson into an INVITE.
 * getMyRecommendList resets paging to 0 and rebuilds invite_list, while getMoreMyRecommendList
 * advances pageIndex and appends, so the reset call must come first. Every callback acts only when
 * the response code is 0.
 */
package com.quabetix.yiyangtv.model.ShareModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.model.CommentModel.IReCommendDelegate;
import com.quabetix.yiyangtv.protocol.INVITE;
import com.quabetix.yiyangtv.protocol.INVITE_DATA;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareCreditModel extends BaseModel {
    /**
     * Last quantity reported. When a reply has no data, the value from an earlier reply is kept
     * and passed on again.
     */
    private int quantity;
    /**
     * Public and passed to the delegate by reference, so later refreshes change the list the
     * caller holds.
     */
    public ArrayList<INVITE_DATA> invite_list = new ArrayList<INVITE_DATA>();
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Set by comparing invite_list's size with the server count. For example, 10 entries against a
     * count of 12 leaves it true.
     */
    public boolean hasNext;
    //分享添加积分
    public void addShareCredit(final IShareModelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ShareCreditModel.this.callback(url, jsonObject, delegate);

                if(responStatus.code == 0) {
                    // The try also wraps the delegate call, so an exception thrown inside it is
                    // printed instead of escaping the callback.
                    try {
                        if (dataJson != null) {
                            quantity = dataJson.optInt("quantity");
                        }
                        delegate.net4shareSuccess(quantity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        // No parameters are sent; the request carries only its path.
        request.url("news/share_integral").type(JSONObject.class).method(0);
        aq.ajax(request);
    }
    //填写邀请码验证
    public void checkInvite(String invite, final IInviteCheckDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ShareCreditModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    delegate.net4checkSuccess();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The code is sent exactly as given, with no checks made here.
        params.put("invite_code", invite);
        request.url("user/invite").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    //我的邀请码
    public void getMyInvite(final IInvitelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ShareCreditModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    try{
                        // The data object is turned back into text and parsed into INVITE. A parse
                        // failure is caught and printed, and the delegate is then not called.
                        INVITE invite = mGson.fromJson(dataJson.toString(), INVITE.class);
                        delegate.net4inviteSuccess(invite);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        };
        request.url("user/my_invite").type(JSONObject.class).method(1);
        aq.ajax(request);
    }
    //我的邀请列表
    public void getMyRecommendList(final IReCommendDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ShareCreditModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    // The refresh clears first so that page 0 starts the list over.
                    invite_list.clear();
                    JSONArray m_array = dataJson.optJSONArray("invite_list");
                    // An absent or empty invite_list leaves the list empty, and the delegate is
                    // still notified.
                    if(m_array != null && m_array.length() != 0){
                        for(int i = 0; i < m_array.length(); i++){
                            JSONObject m_object = m_array.optJSONObject(i);
                            // Each entry is turned back into text and parsed by mGson into
                            // INVITE_DATA.
                            INVITE_DATA invite_data = mGson.fromJson(m_object.toString(), INVITE_DATA.class);
                            invite_list.add(invite_data);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (invite_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    // optLong gives 0 when mobile is absent. The delegate receives the list, count
                    // and mobile in one call.
                    long mobile = dataJson.optLong("mobile");
                    delegate.net4delCommentSuccess(invite_list, count, mobile);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // This reset is what getMoreMyRecommendList builds on when it asks for page 1.
        pageIndex = 0;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        request.url("user/invite_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    //获取更多的邀请列表
    public void getMoreMyRecommendList(final IReCommendDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ShareCreditModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    // Appends to the existing list without clearing it.
                    JSONArray m_array = dataJson.optJSONArray("invite_list");
                    if(m_array != null && m_array.length() != 0){
                        for(int i = 0; i < m_array.length(); i++){
                            JSONObject m_object = m_array.optJSONObject(i);
                            INVITE_DATA invite_data = mGson.fromJson(m_object.toString(), INVITE_DATA.class);
                            invite_list.add(invite_data);
                        }
                    }
                    int count = dataJson.optInt("count");
                    if (invite_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    long mobile = dataJson.optLong("mobile");
                    delegate.net4delCommentSuccess(invite_list, count, mobile);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Pre-increment: the first call after a refresh requests page 1. The index moves when the
        // request is built, whether or not the reply succeeds.
        params.put("p", ++pageIndex);
        params.put("ps", pageSize);
        request.url("user/invite_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
}
