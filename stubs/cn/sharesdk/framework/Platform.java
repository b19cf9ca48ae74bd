// Stand-in for the share and third-party sign-in SDK (no network, no other app is started).
// share() and showUser() post their outcome to the main looper; it goes to the listener set when
// the post runs (none set: dropped). The outcome is complete unless a test calls setNextOutcome.
// A completed showUser authorizes the platform with a user id of its own ("<name>-uid" unless a
// test calls setTestProfile).
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    /** Action codes passed to the listener. */
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    /** Outcomes for setNextOutcome. */
    public static final int COMPLETE = 0, ERROR = 1, CANCEL = 2;

    private static int nextOutcome = COMPLETE;
    private static String testUserId, testUserName, testGender = "m", testIcon;
    private static ShareParams lastShared;
    private static String lastSharedTo;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private boolean valid;
    private PlatformActionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Platform(Context context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        valid = false;
        db.userId = null;
        db.userName = null;
        db.userGender = "";
        db.userIcon = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final int outcome = nextOutcome;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> res = new HashMap<String, Object>();
                if (outcome == COMPLETE) {
                    db.userId = testUserId != null ? testUserId : name + "-uid";
                    db.userName = testUserName != null ? testUserName : name + " user";
                    db.userGender = testGender == null ? "" : testGender;
                    db.userIcon = testIcon;
                    valid = true;
                    res.put("id", db.userId);
                    res.put("nickname", db.userName);
                }
                report(outcome, ACTION_USER_INFOR, res);
            }
        });
    }

    public void share(final ShareParams params) {
        final int outcome = nextOutcome;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (outcome == COMPLETE) {
                    lastShared = params;
                    lastSharedTo = name;
                }
                report(outcome, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    private void report(int outcome, int action, HashMap<String, Object> res) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (outcome == COMPLETE) {
            l.onComplete(this, action, res);
        } else if (outcome == ERROR) {
            l.onError(this, action, new RuntimeException(name + ": failed"));
        } else {
            l.onCancel(this, action);
        }
    }

    /** For tests: how the next share or authorization ends (COMPLETE, ERROR or CANCEL). */
    public static void setNextOutcome(int outcome) {
        nextOutcome = outcome;
    }

    /** For tests: the profile the next authorizations give (null id: "<name>-uid"). */
    public static void setTestProfile(String userId, String userName, String gender, String icon) {
        testUserId = userId;
        testUserName = userName;
        testGender = gender;
        testIcon = icon;
    }

    /** The params of the last completed share, and the platform it went to. */
    public static ShareParams getLastShared() {
        return lastShared;
    }

    public static String getLastSharedTo() {
        return lastSharedTo;
    }

    public static class ShareParams {
        private String title, text, url, imageUrl, titleUrl, comment, site, siteUrl;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setComment(String comment) { this.comment = comment; }
        public String getComment() { return comment; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
