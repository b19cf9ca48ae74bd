/*
 * Plain serializable record of one invited user; regdate and mobile are longs, so they can hold
 * values past the int range.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

public class INVITE_DATA implements Serializable {
    public String nickname;
    public int quantity;
    public String userpic;
    public String username;
    public int userid;
    public long regdate;
    public long mobile;
}
