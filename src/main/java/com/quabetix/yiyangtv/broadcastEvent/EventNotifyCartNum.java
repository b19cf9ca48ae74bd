/*
 * Carries an int num and an int msg, both 0 until set; the four NUM_ constants take the values 1
 * to 4, so a default msg of 0 matches none of them.
 */
package com.quabetix.yiyangtv.broadcastEvent;

public class EventNotifyCartNum {
    public static final int NUM_ADD = 1;
    public static final int NUM_CUT = 2;
    public static final int NUM_CLEAR = 3;
    public static final int NUM_SET = 4;
    private int num;
    private int msg;

    public int getMsg() {
        return msg;
    }

    public int getNum() {
        return num;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
