/*
 * Holds the logged-in user's profile, balances, points and order counters behind getters and
 * setters. No JSON parser is shown here, so values come in through the setters or serialization.
 * getParams packs the editable profile fields, plus an optional avatar file, into a map for a
 * profile update request.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class USER implements Serializable {
    /**
     * Text balance, separate from the numeric app_amount below; the two are set independently and
     * nothing here keeps them in sync.
     */
    private String amount;//"账户余额"
    private String app_user;//"app客户名
    private String city;//"城市"
    private String email;//"邮箱"
    private String groupid;//"用户组id"
    private String lastip;//"最后一次登入ip地址"
    /**
     * Counts of orders in each state, presumably shown as badges; each is its own int with no link
     * to the others.
     */
    private int no_payment; //"待付款"
    private String province;
    private int refund_bid;// "申请退款"
    private String regdate;//"注册时间"
    private String regip;//"注册ip地址"
    /**
     * Per the comment, 1 is male and 2 female; any other value, including 0 when unset, is passed
     * on unchanged.
     */
    private int sex;//"1男，2女"
    private int userid;//id
    private int wait_send_out_goods;// "买家待发货"
    private int wait_take_delivery; //"卖家待付款"
    private String mobile;
    /**
     * Starts as "" rather than null, so code that uses it as an image URL gets an empty string
     * when nothing has been set.
     */
    private String userpic = "";
    private String nickname;

    /**
     * Numeric balance, kept apart from the string amount field.
     */
    private double app_amount;
    private int app_integral;
    /**
     * A sign-in flag and the points it earned; nothing in this class links them, so callers must
     * set both.
     */
    private int is_sign;//是否签到

    private int sign_integral;//签到获取的积分

    /**
     * Unread or total message count as set by the caller; no logic here reads it.
     */
    private int message_count;

    //for upload
    public String imagePath;   //上传的头像路径

    public String getAmount() {
        return amount;
    }

    public double getApp_amount() {
        return app_amount;
    }

    public int getApp_integral() {
        return app_integral;
    }

    public String getApp_user() {
        return app_user;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getGroupid() {
        return groupid;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public String getLastip() {
        return lastip;
    }

    public int getMessage_count() {
        return message_count;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNo_payment() {
        return no_payment;
    }

    /**
     * The avatar file goes in only when imagePath is non-null and non-empty; otherwise the map has
     * just four keys. sex goes in as a boxed Integer, and null nickname, province or city go in as
     * null values, so how they are sent depends on the HTTP layer.
     */
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (imagePath != null && !imagePath.equals("")) {
            params.put("userpic", new File(imagePath));
        }
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("province", province);
        params.put("city", city);
        return params;
    }

    public String getProvince() {
        return province;
    }

    public int getRefund_bid() {
        return refund_bid;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getRegip() {
        return regip;
    }

    public int getSex() {
        return sex;
    }

    public int getSign_integral() {
        return sign_integral;
    }

    public int getUserid() {
        return userid;
    }

    public String getUserpic() {
        return userpic;
    }

    public int getWait_send_out_goods() {
        return wait_send_out_goods;
    }

    public int getWait_take_delivery() {
        return wait_take_delivery;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApp_amount(double app_amount) {
        this.app_amount = app_amount;
    }

    public void setApp_integral(int app_integral) {
        this.app_integral = app_integral;
    }

    public void setApp_user(String app_user) {
        this.app_user = app_user;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public void setLastip(String lastip) {
        this.lastip = lastip;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNo_payment(int no_payment) {
        this.no_payment = no_payment;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRefund_bid(int refund_bid) {
        this.refund_bid = refund_bid;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign_integral(int sign_integral) {
        this.sign_integral = sign_integral;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public void setWait_send_out_goods(int wait_send_out_goods) {
        this.wait_send_out_goods = wait_send_out_goods;
    }

    public void setWait_take_delivery(int wait_take_delivery) {
        this.wait_take_delivery = wait_take_delivery;
    }

}
