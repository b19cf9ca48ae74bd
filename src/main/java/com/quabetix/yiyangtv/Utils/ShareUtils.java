package com.quabetix.yiyangtv.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quabetix.yiyangtv.model.ShareModel.IShareModelDelegate;
import com.quabetix.yiyangtv.model.ShareModel.ShareCreditModel;

import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share menu: WeChat friends, WeChat Moments, QQ and Weibo. A finished share is told to the
 * user, and a logged-in user is given the share points (news/share_integral).
 */
public class ShareUtils {
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};

    /** Shares a text and its link (url may be "": the text alone). */
    public static void showMyShare(Context context, String text, String url) {
        showMyShare(context, null, text, url);
    }

    /** Shares a titled link with a picture. */
    public static void showMyShare(final Context context, final String imageUrl, final String title, final String url) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, PLATFORMS[which], imageUrl, title, url);
                    }
                })
                .show();
    }

    private static void share(Context context, String name, String imageUrl, String title, String url) {
        Platform.ShareParams params = new Platform.ShareParams();
        boolean hasUrl = !TextUtils.isEmpty(url);
        if ("SinaWeibo".equals(name)) {
            // Weibo takes the link inside the text.
            params.setText(title + (hasUrl ? url : ""));
        } else {
            params.setTitle(title);
            params.setText(title);
            params.setUrl(url);
            params.setTitleUrl(url);
            params.setSite(title);
            params.setSiteUrl(url);
        }
        params.setImageUrl(imageUrl);
        params.setShareType(hasUrl ? Platform.SHARE_WEBPAGE : Platform.SHARE_TEXT);
        Platform platform = ShareSDK.getPlatform(context, name);
        platform.setPlatformActionListener(new ShareListener(context.getApplicationContext()));
        platform.share(params);
    }

    private static class ShareListener implements PlatformActionListener {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());

        ShareListener(Context context) {
            this.context = context;
        }

        private void toast(final String text) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            toast("分享成功");
            if (LoginUtils.isLogin()) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        new ShareCreditModel().addShareCredit(new IShareModelDelegate() {
                            @Override
                            public void net4shareSuccess(int quantity) {
                                if (quantity > 0) {
                                    toast("分享获得积分+" + quantity);
                                }
                            }

                            @Override
                            public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
                            }

                            @Override
                            public void onMessageResponseSuccess(String url, JSONObject jo) {
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            toast("取消分享");
        }
    }
}
