package com.quabetix.yiyangtv.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share panel: WeChat friends, Moments, QQ or Weibo; the chosen platform gets the text and,
 * when there is one, the link as a web page.
 */
public class ShareUtils {
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};

    public static void showMyShare(Context context, String text, String url) {
        showMyShare(context, null, text, url);
    }

    public static void showMyShare(final Context context, String imageUrl, String title, String url) {
        final Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(TextUtils.isEmpty(url) ? title : title + " " + url);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setTitleUrl(url);
        params.setShareType(TextUtils.isEmpty(url) ? Platform.SHARE_TEXT : Platform.SHARE_WEBPAGE);
        new AlertDialog.Builder(context).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                });
                platform.share(params);
            }
        }).show();
    }
}
