/*
 * Plain serializable holder for an error code, an event type and prize display fields.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

public class PRIZE_BUTTON implements Serializable {
    public int errorCode;
    public int event_type;
    public String prize_name;
    public String desc;
    public String ad_img;
    public String prize;

}
