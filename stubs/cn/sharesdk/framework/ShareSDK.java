// Stand-in for the share and third-party sign-in SDK: no network, no other app is started.
// getPlatform gives one platform per name; share() and showUser() report through the platform's
// listener later, on the main thread (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if ("Wechat".equals(name)) {
                platform = new cn.sharesdk.wechat.friends.Wechat(null);
            } else if ("WechatMoments".equals(name)) {
                platform = new cn.sharesdk.wechat.moments.WechatMoments(null);
            } else if ("QQ".equals(name)) {
                platform = new cn.sharesdk.tencent.qq.QQ(null);
            } else if ("SinaWeibo".equals(name)) {
                platform = new cn.sharesdk.sina.weibo.SinaWeibo(null);
            } else {
                platform = new Platform(null, name);
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
