/*
 * Holds invite details; getInvite_code returns the int code as its decimal text, so 1234 gives
 * "1234".
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

public class INVITE implements Serializable {
    public int invite_code;
    public String share_link;
    public int is_verify;
    public String getInvite_code() {
        return String.valueOf(invite_code);
    }
}
