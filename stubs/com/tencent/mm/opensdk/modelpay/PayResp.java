// Stand-in for the WeChat payment service (a billing service): the answer to a payment request.
package com.tencent.mm.opensdk.modelpay;

public class PayResp {
    public static final int ERR_OK = 0, ERR_USER_CANCEL = -2;
    public int errCode;
    public String prepayId;
}
