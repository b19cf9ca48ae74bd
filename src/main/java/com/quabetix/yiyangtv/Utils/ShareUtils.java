package com.quabetix.yiyangtv.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.model.ShareModel.IShareModelDelegate;
import com.quabetix.yiyangtv.model.ShareModel.ShareCreditModel;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share menu: WeChat, WeChat Moments, QQ and Weibo. A pick shares through the platform with
 * "分享中..." shown until the platform answers; a completed share earns the user's share points.
 */
public class ShareUtils {

	private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};
	private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};

	public static void showMyShare(Context context, String text, String url) {
		showMyShare(context, null, text, url);
	}

	/** An empty url shares the text alone. */
	public static void showMyShare(final Context context, String imageUrl, String title, String url) {
		final Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(title);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		params.setTitleUrl(url);
		params.setShareType(TextUtils.isEmpty(url) ? Platform.SHARE_TEXT : Platform.SHARE_WEBPAGE);
		new AlertDialog.Builder(context).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(context, ShareSDK.getPlatform(PLATFORMS[which]), params);
			}
		}).show();
	}

	private static void share(final Context context, Platform platform, Platform.ShareParams params) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).showLoading("分享中...");
		}
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				done(context);
				new ShareCreditModel().addShareCredit(new IShareModelDelegate() {
					@Override
					public void net4shareSuccess(int quantity) {
					}

					@Override
					public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
					}

					@Override
					public void onMessageResponseSuccess(String url, JSONObject jo) {
					}
				});
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				done(context);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				done(context);
			}
		});
		platform.share(params);
	}

	private static void done(Context context) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).dismissLoading();
		}
	}
}
