/*
 * Holds the signed-in user's profile and sends the user-center requests: profile fetch and update,
 * feedback, device-token registration, daily sign-in and the monthly sign list. Each method builds
 * a ModelCallback and passes it to aq.execute. Most callbacks first hand the response to the base
 * model's callback, then check responStatus.code for 0 before reading dataJson and calling the
 * delegate. The user field works as a cache: getSvrUserInfo and updateUser replace it with the
 * server's record and pass it to LoginUtils, and getLocalUser answers from it when it is set.
 */
package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.protocol.SIGN;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserModel extends BaseModel {

    /**
     * Null until a profile fetch or update succeeds; getLocalUser uses this to choose between the
     * cache and the network.
     */
    public USER user;
    /**
     * Returns true when the delegate was answered from the cache during this call; false means a
     * server fetch was started, and the delegate is then called only from that request's callback,
     * on success.
     */
    public boolean getLocalUser(IUserModelDelegate delegate) {
        if (user != null) {
            delegate.net4userInfo(user);
            return true;
        } else {
            getSvrUserInfo(delegate);
            return false;
        }
    }
    public void getSvrUserInfo(final IUserModelDelegate delegate) {

        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                UserModel.this.callback(url, jo, delegate);
                if (UserModel.this.responStatus.code == 0) {
                    // The whole data object is mapped onto USER with Gson and stored, so later
                    // getLocalUser calls skip the network.
                    user = UserModel.this.mGson.fromJson(UserModel.this.dataJson.toString(), USER.class);
                    // Passed to LoginUtils.addLoginer before the delegate is called, so the
                    // delegate runs after that registration.
                    LoginUtils.addLoginer(user);
                    delegate.net4userInfo(UserModel.this.user);

                }
            }
        };
        request.url("user/center").type(JSONObject.class).method(0);
        aq.execute(request);
    }

    public void updateUser(HashMap<String, Object> params, final IUserModelDelegate delegate) {

        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                UserModel.this.callback(url, jo, delegate);
                if (UserModel.this.responStatus.code == 0) {
                    // An update response replaces the cached user the same way a profile fetch
                    // does, which keeps getLocalUser current.
                    user = UserModel.this.mGson.fromJson(UserModel.this.dataJson.toString(), USER.class);
                    LoginUtils.addLoginer(user);
                    delegate.net4userUpdateSuccess(user);
                }
            }
        };
        request.url("user/settings").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }


    public void sendFeedBack(String content, String email, final IUserFeedBackDelegate delegate) {

        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                UserModel.this.callback(url, jo, delegate);
                if (UserModel.this.responStatus.code == 0) {
                    delegate.net4feedBackSuccess();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("email", email);
        request.url("user/add_feedback").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    /**
     * Sends the device token and os value to the same user/settings endpoint that updateUser uses;
     * it takes no delegate, so the caller is not told the outcome, and the cached user is left
     * unchanged.
     */
    public void updateToken(String deviceToken, int os) {

        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                if (UserModel.this.responStatus.code == 0) {
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("devicetoken", deviceToken);
        params.put("os", os);
        request.url("user/settings").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    public void userSignIn(final IUserSignDelegate delegate) {
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                UserModel.this.callback(url, jo, delegate);
                if (UserModel.this.responStatus.code == 0) {
                    String time = dataJson.optString("time");
                    // optInt gives 0 when quantity is absent; the time string passes through
                    // DateUtil.formatTime before the delegate receives it.
                    int quantity = dataJson.optInt("quantity");
                    delegate.net4signInSuccess(DateUtil.formatTime(time), quantity);
                }
            }
        };
        request.url("user/sign").type(JSONObject.class).method(1);
        aq.execute(request);
    }

    public void getSignList(final int year, final int month, final IUserSignDelegate delegate) {
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus fetcher) {
                UserModel.this.callback(url, jo, delegate);
                if (UserModel.this.responStatus.code == 0) {
                    // A new list is built for each response, so results from different months
                    // never mix; a missing sign_list produces an empty list rather than null.
                    ArrayList<SIGN> signArr = new ArrayList<SIGN>();
                    JSONArray arr = dataJson.optJSONArray("sign_list");
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            SIGN sign = SIGN.fromJson(arr.optJSONObject(i));
                            signArr.add(sign);
                        }
                    }
                    // The total comes from the server's sign_sum and is not counted from the
                    // entries; optInt gives 0 when it is absent.
                    int sum = dataJson.optInt("sign_sum");
                    delegate.net4getSignListSuccess(signArr, sum);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // month is sent as yyyyMM, zero-padded for single-digit months
        if (month > 9) {
            // For month 11 the value is the year's digits followed by 11, and for month 3 the
            // other branch gives the year followed by 03; neither branch checks the range, so
            // month 0 gives a trailing 00.
            params.put("month", "" + year + month);
        } else {
            params.put("month", year + "0" + month);
        }
        request.url("user/sign_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }
}
