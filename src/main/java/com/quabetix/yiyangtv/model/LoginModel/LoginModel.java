/*
 * Runs the login-related requests: phone login, logout, a third-party login path and the token
 * refresh that follows a login. Each callback first lets the base class parse the response into
 * responStatus and dataJson, then acts only on code 0. Successful logins deserialize dataJson into
 * userinfo with mGson, store it through LoginUtils, then call updateToken before notifying the
 * delegate.
 */
package com.quabetix.yiyangtv.model.LoginModel;

import android.text.TextUtils;

import com.belraria.framework.AppContext;
import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.core.model.ModelFactory;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.yiyangtv.ThirdPartyLoginPaths;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.model.UserModel.UserModel;
import com.quabetix.yiyangtv.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginModel extends BaseModel {
	/**
	 * Holds the USER last parsed by login, thirdLogin, thirdLogin3 or thirdLogin4; logout does not
	 * reset it.
	 */
	public USER userinfo;
	 /**
	  * @param mobile
	  * @param password
	  * @param delegate
	  */
	public void login(String mobile, String password, final ILoginModelDelegate delegate) {
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					// Any exception from parsing, storing, the token refresh or the delegate is
					// printed and dropped, so the delegate then gets no LoginSucess.
					try {
						LoginModel.this.userinfo = LoginModel.this.mGson.fromJson(LoginModel.this.dataJson.toString(), USER.class);
						LoginUtils.addLoginer(userinfo);
						updateToken();
						delegate.LoginSucess(LoginModel.this.userinfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			}
		};
		Map<String, Object> hashMap=new HashMap<String, Object>();
		hashMap.put("mobile", mobile);
		hashMap.put("password", password);
		//手机系统：1安卓
		hashMap.put("os", 1);
		mRequest.url("login/login");
		mRequest.type(JSONObject.class);
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
	public void logout(final ILoginModelDelegate delegate) {
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					try {
						// Local login state is cleared only after the server returns code 0; a
						// failed logout leaves the stored session in place.
						LoginUtils.exitLogin();
						delegate.loginoutSuceess();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			}
		};
	
		mRequest.url("user/logout");
		mRequest.type(JSONObject.class);
		// Unlike the other requests, this one uses method 0 and sends no parameters.
		mRequest.method(0);
		aq.ajax(mRequest);
	}
	/**
	 * 第三方登录
	 * @param type
	 * @param openid
	 * @param delegate
	 */
	public void thirdLogin(int type, String openid, final ILoginModelDelegate delegate) {
		String path = ThirdPartyLoginPaths.thirdPartyLoginPath;
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					
					// A code of 0 with no data means the third-party account is not yet bound,
					// which is reported through net4noBound.
					if(LoginModel.this.dataJson==null){
						delegate.net4noBound();
					}else{
						LoginModel.this.userinfo = LoginModel.this.mGson.fromJson(LoginModel.this.dataJson.toString(), USER.class);
						LoginUtils.addLoginer(userinfo);
						// Third-party sessions store an empty mobile, unlike the phone login,
						// which stores none here.
						LoginUtils.addMobile("");
						updateToken();
						delegate.LoginSucess(LoginModel.this.userinfo);
					}
					
				}
			}
		};
		HashMap<String, Object> hashMap = new HashMap<String,Object>();
		// The type picks the key for the openid: 1 gives third_party_wx, 2 gives third_party_qq
		// and 3 gives third_party_wb. For example, type 2 sends {third_party_qq: openid, type: 2,
		// os: 1}. Any other type sends only type and os, with no openid.
		switch (type) {
		case 1:
			hashMap.put("third_party_wx", openid);
			break;
		case 2:
			hashMap.put("third_party_qq", openid);
			break;
		case 3:
			hashMap.put("third_party_wb",openid);
			break;
		default:
			break;
		}
		hashMap.put("type", type);
		//手机系统：1安卓
		hashMap.put("os", 1);
		
		mRequest.url(path);
		mRequest.type(JSONObject.class);
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
	/**
	 * 第三方账号绑定手机号码后获取验证码
	 * @param mobile
	 * @param delegate
	 */
	public void thirdLogin2(String mobile, final ILoginModelDelegate delegate) {
		String path = ThirdPartyLoginPaths.thirdPartyLoginPath2;
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					
					// This step only confirms that a code was requested; no response data is read.
					delegate.net4getThirdCodeSuccess();
				}
			}
		};
		
		Map<String, Object> hashMap=new HashMap<String, Object>();
		hashMap.put("mobile", mobile);
		mRequest.url(path);
		mRequest.type(JSONObject.class);
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
		
	}
	/**
	 * 第三方绑定账号密码登陆
	 * @param mobile
	 * @param verifyCode
	 * @param delegate
	 */
	public void thirdLogin3(String mobile, String verifyCode, HashMap<String, Object> hashMap,final ILoginModelDelegate delegate) {
		String path = ThirdPartyLoginPaths.thirdPartyLoginPath3;
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					// A non-empty is_register value means the phone number has no account yet, so
					// net4noRegister is called instead of logging in.
					if(!TextUtils.isEmpty(LoginModel.this.dataJson.optString("is_register"))){
						delegate.net4noRegister();
					}else{
						LoginModel.this.userinfo = LoginModel.this.mGson.fromJson(LoginModel.this.dataJson.toString(), USER.class);
						LoginUtils.addLoginer(userinfo);
						LoginUtils.addMobile("");
						updateToken();
						delegate.LoginSucess(LoginModel.this.userinfo);
					}
					
				}
			}
		};
		
		// The caller's map is changed in place: mobile, verifycode and os are added, and any
		// existing entries with those keys are overwritten.
		hashMap.put("mobile", mobile);
		hashMap.put("verifycode", verifyCode);
		//手机系统：1安卓
		hashMap.put("os", 1);
		mRequest.url(path);
		mRequest.type(JSONObject.class);
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
	/**
	 * Puts verifyCode under the password key. It reports through net4registerSuccess and, unlike
	 * the other logins, does not store the user through LoginUtils.
	 */
	public void thirdLogin4(String mobile, String verifyCode, HashMap<String, Object> hashMap,final ILoginModelDelegate delegate) {
		String path = ThirdPartyLoginPaths.thirdPartyLoginPath4;
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LoginModel.this.callback(url, jo, delegate);
				if(LoginModel.this.responStatus.code == 0){
					
						LoginModel.this.userinfo = LoginModel.this.mGson.fromJson(LoginModel.this.dataJson.toString(), USER.class);
						updateToken();
						delegate.net4registerSuccess(LoginModel.this.userinfo);
					
					
				}
			}
		};
		
		hashMap.put("mobile", mobile);
		hashMap.put("password", verifyCode);
		//手机系统：1安卓
		hashMap.put("os", 1);
		mRequest.url(path);
		mRequest.type(JSONObject.class);
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
	/**
	 * Reads the push token for the app context and, when one exists, sends it with the value 1
	 * through the UserModel instance obtained from ModelFactory. A null token skips the update.
	 */
	public void updateToken(){
		//更新服务器信鸽token
		String mToken = XGPushConfig.getToken(AppContext.getContext());
		if (mToken!=null) {
			ModelFactory.getInstance(UserModel.class).updateToken( mToken, 1);
		}
	}
}
