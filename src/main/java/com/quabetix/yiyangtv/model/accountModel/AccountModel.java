/*
 * Drives registration and password recovery: each step sends one request, runs the inherited
 * callback and calls the matching delegate method only when responStatus.code is 0. Registration
 * requests a code by mobile number, verifies it (with an optional invite code) and then submits
 * the password, reporting to IRegisterModelDelegate. The recovery steps mirror this through
 * IForgetModelDelegate. The final registration step parses the response into a USER, stores it
 * with LoginUtils and hands it to the delegate. updateToken reads the push token and passes it to
 * UserModel for upload.
 */
package com.quabetix.yiyangtv.model.accountModel;

import android.text.TextUtils;

import com.belraria.framework.AppContext;
import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.core.model.ModelFactory;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：账号处理
 */
public class AccountModel extends BaseModel{

    /**
     * 功能：获取验证码
     */
    public void getRegisterCode(final String mobile,final IRegisterModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    delegate.net4getRegisterCodeSuccess();
                }
            }
        };

        HashMap<String,Object> params = new HashMap<>();
        // Registration sends the number under mobile, while getForgetCode below sends it under
        // new_mobile.
        params.put("mobile",mobile);

        url.url("login/register_getcode").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：忘记密码中获取验证码
     */
    public void getForgetCode(final String mobile,final IForgetModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    delegate.net4getForgetCodeSuccess();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("new_mobile",mobile);

        url.url("login/forget_getcode").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：验证注册码
     * @param mobile
     * @param verifycode
     * @param delegate
     */
    public void verifyRegisterCode(final String mobile, String verifycode,String invite_code, final IRegisterModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    // The delegate learns only that the code was accepted; nothing from the
                    // response is read.
                    delegate.net4verifyRegisterCodeSuccess();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        // invite_code is optional: TextUtils.isEmpty treats null and the empty string alike, and
        // in either case the key is left out of the request rather than sent blank.
        if(!TextUtils.isEmpty(invite_code))
            params.put("invite_code", invite_code);

        url.url("login/register_verify").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：验证忘记密码中验证码的正确性
     * @param verifycode
     * @param delegate
     */
    public void verifyForgetCode(String verifycode,final IForgetModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    delegate.net4verifyForgetSuccess();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        // Only the code is sent in this request; no mobile number is included.
        params.put("verifycode", verifycode);

        url.url("login/forget_check_code").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：提交忘记密码
     * @param password
     * @param password2
     * @param delegate
     */
    public void initForgetPwd(String password, String password2,final IForgetModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    delegate.net4fillForgetPwdSuccess();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", password);
        params.put("password", password2);

        // Built like initRegisterPwd but without the os key, and no response data is kept on
        // success.
        url.url("login/forget_update_pwd").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：提交注册密码
     * @param password
     * @param password2
     * @param delegate
     */
    public void initRegisterPwd(String password,String password2, final IRegisterModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                AccountModel.this.callback(url, jo, delegate);
                //code:0
                if (AccountModel.this.responStatus.code==0){

                    //自动登录
                    //1.取得用户信息.
                    USER _user = mGson.fromJson(dataJson.toString(),USER.class);
                    //2.添加用户信息到本地
                    LoginUtils.addLoginer(_user);

                    // The delegate gets the same USER instance that was just passed to
                    // LoginUtils.addLoginer, parsed with the inherited mGson from the whole data
                    // object.
                    delegate.net4fillRegisterPwdSuccess(_user);
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", password);
        params.put("password", password2);
        // os is always sent as the fixed value 1, the same number updateToken passes along with
        // the token.
        params.put("os", 1);

        url.url("login/register_password").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 获取推送的token，上传服务器
     */
    public void updateToken(){

        // The token is read from XGPushConfig using the application context; when it is null, no
        // upload is attempted.
        String token = XGPushConfig.getToken(AppContext.getContext());
        if(token != null){
            // The upload itself is left to the UserModel returned by ModelFactory.getInstance
            // rather than being sent from here.
            ModelFactory.getInstance(UserModel.class).updateToken(token,1);
        }
    }
}
