// Stand-in for the share and third-party sign-in SDK: the profile a platform holds after an
// authorization (filled by Platform.showUser).
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, userGender = "", userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** "m", "f" or "" (never null). */
    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
