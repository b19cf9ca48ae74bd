/*
 * Holds one lottery event, joined with the user's draw record and prize details, in a single flat
 * object.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class PRIZE implements Serializable {
    public int event_id;//专题ID
    public String start_time;//活动开始时间    活动已结束：你来晚了，下次再来吧！
    public String end_time;//活动结束时间
    public int mun;//单人中奖数限制
    public String title;//专题标题
    public String thumb;//专题缩略图
    public int userid;//用户iD
    public String add_time;//添加时间
    public int win_sum;//中奖数限制
    public int is_show;//是否显示
    public int release;//是否需要审核   0 需要 
    public String rules;
    public int is_lottery;
    public int lu_id;//中奖纪录ID
    public String nickname;//用户昵称
    public int user_id;//用户ID
    public String prize_name;//奖品名称
    public int is_win;//是否中奖 0 未中  1中
    public int prize_id;//奖品ID
    public String wintime;//中奖时间
    public String c_time;//抽奖时间
    public String img;//奖品图片
    public String url;//跳转链接
    public String ip;//用户IP
    public String mobile;//用户手机
    public int day_lottery_number;//可抽奖次数
    public int gap;//抽奖间隔
    public int integral;//所需要的积分
    public int is_continue;//抽奖间隔   0 为连续
    public int lottery_number;//每人可参加抽奖次数   0 无限次
    public int show_list;
    public int type;
    public String username;//用户昵称


 /**
  * Reads every declared field from a key with exactly its name, so renaming a field here also
  * means changing the key string. A missing key leaves the text fields empty and the ints 0, so a
  * missing limit and an explicit 0 cannot be told apart. The times stay as raw text and are not
  * parsed.
  */
 public static PRIZE fromJson(JSONObject object) {
        PRIZE prize = new PRIZE();
        prize.event_id = object.optInt("event_id");
        prize.start_time = object.optString("start_time");
        prize.end_time = object.optString("end_time");
        prize.mun = object.optInt("mun");
        prize.title = object.optString("title");
        prize.thumb = object.optString("thumb");
        prize.userid = object.optInt("userid");
        prize.add_time=object.optString("add_time");
        prize.win_sum = object.optInt("win_sum");
        prize.is_show = object.optInt("is_show");
        prize.release = object.optInt("release");
        prize.rules = object.optString("rules");
        prize.is_lottery = object.optInt("is_lottery");
        prize.lu_id = object.optInt("lu_id");
        prize.nickname = object.optString("nickname");
        prize.user_id = object.optInt("user_id");
        prize.prize_name = object.optString("prize_name");
        prize.is_win = object.optInt("is_win");
        prize.prize_id = object.optInt("prize_id");
        prize.wintime = object.optString("wintime");
        prize.c_time = object.optString("c_time");
        prize.img = object.optString("img");
        prize.url = object.optString("url");
        prize.ip = object.optString("ip");
        prize.mobile = object.optString("mobile");
        prize.day_lottery_number = object.optInt("day_lottery_number");
        prize.gap = object.optInt("gap");
        prize.integral = object.optInt("integral");
        prize.is_continue = object.optInt("is_continue");
        prize.lottery_number = object.optInt("lottery_number");
        prize.show_list = object.optInt("show_list");
        prize.type = object.optInt("type");
        prize.username = object.optString("username");
        return prize;
    }
}
