/*
 * Holds a user profile from a third-party login and turns it into request parameters. type picks
 * the platform, WX=1, QQ=2 or WB=3, and getParams uses it to name the key under which the platform
 * user id is sent.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.HashMap;

public class THIRD_PLAT implements Serializable {

    public int type; // type: 当 type=1 时，为微信；当 type=2 时，为QQ，当type=3时为微博
    public final static int WX = 1;
    public final static int QQ = 2;
    public final static int WB = 3;

    private String nickname;
    private String avatar;
    private String sex;
    private String third_party_user;


    /**
     * Only the platform id key changes with type. For example, type=2 gives third_party_qq plus
     * nickname, avatar, sex and type. A type outside 1–3 sends no platform id key at all but still
     * sends the other four. Null fields go in as null values.
     */
    public HashMap<String, Object> getParams() {

        HashMap<String, Object> params = new HashMap<>();
        switch (type) {
            case WX:
                params.put("third_party_wx", third_party_user);
                break;
            case QQ:
                params.put("third_party_qq", third_party_user);
                break;
            case WB:
                params.put("third_party_wb", third_party_user);
                break;
        }
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("sex", sex);
        params.put("type", type);
        return params;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getThird_party_user() {
        return third_party_user;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setThird_party_user(String third_party_user) {
        this.third_party_user = third_party_user;
    }

    public void setType(int type) {
        this.type = type;
    }
}
