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

/**
 * The app's share menu: WeChat, Moments, QQ and Weibo. A choice shares the text (or title), the
 * link and the picture as a web page to that platform and toasts how it ended.
 */
public class ShareUtils {
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "微博"};
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};

    public static void showMyShare(Context context, String text, String url) {
        showMyShare(context, null, text, url);
    }

    public static void showMyShare(final Context context, final String imageUrl, final String title, final String url) {
        new AlertDialog.Builder(context).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(title);
                params.setText(title);
                params.setTitleUrl(url);
                params.setUrl(url);
                if (!TextUtils.isEmpty(imageUrl)) {
                    params.setImageUrl(imageUrl);
                }
                params.setShareType(TextUtils.isEmpty(url) ? Platform.SHARE_TEXT : Platform.SHARE_WEBPAGE);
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
