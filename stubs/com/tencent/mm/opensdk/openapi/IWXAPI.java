// Stand-in for the WeChat payment service (a billing service): nothing is charged and nothing goes
// over the network. sendReq answers later, on the main thread, ERR_USER_CANCEL (unpaid); only a
// test's own call of WXAPIFactory.setTestPaid(true) makes it answer ERR_OK.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class IWXAPI {
    IWXAPI() {
    }

    /** Sends the request; false when it lacks the app id or the prepay id. */
    public boolean sendReq(final PayReq req, final IWXAPIEventHandler handler) {
        if (req == null || req.appId == null || req.appId.length() == 0 || req.prepayId == null
                || req.prepayId.length() == 0) {
            return false;
        }
        final boolean paid = WXAPIFactory.testPaid;
        // Calls handler directly; the real SDK answers through handleIntent.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PayResp resp = new PayResp();
                resp.prepayId = req.prepayId;
                resp.errCode = paid ? PayResp.ERR_OK : PayResp.ERR_USER_CANCEL;
                handler.onResp(resp);
            }
        }, 50);
        return true;
    }
}
