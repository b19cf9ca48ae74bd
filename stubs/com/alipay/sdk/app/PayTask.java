// Stand-in for the Alipay payment service (a billing service): nothing is charged and nothing goes
// over the network. pay() answers CANCELED (unpaid) to every order; only a test's own call of
// setTestPaid(true) makes it answer PAID.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    public static final int PAID = 1, CANCELED = 0;
    private static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Blocks like a payment does, so call it off the main thread. */
    public int pay(String orderInfo) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return CANCELED;
        }
        return testPaid && !TextUtils.isEmpty(orderInfo) ? PAID : CANCELED;
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }
}
