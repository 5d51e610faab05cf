// Stand-in for the Alipay SDK's PayTask (billing: no Alipay here). pay() answers a result status:
// "6001" (cancelled by the user) unless a test called setPaidForTest(true), then "9000" (paid);
// "4000" (failed) for an empty order. Call it off the main thread, as the real one must be.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Ignores the activity and shows nothing, unlike Alipay's PayTask, which opens its checkout from
 * that activity.
 */
public class PayTask {
    public static final String PAID = "9000";
    public static final String CANCELLED = "6001";
    public static final String FAILED = "4000";

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Only a test's own call may make payments answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Pays the signed order; returns PAID, CANCELLED or FAILED. */
    public String pay(String signedOrder) {
        if (signedOrder == null || signedOrder.isEmpty()) {
            return FAILED;
        }
        return paid ? PAID : CANCELLED;
    }
}
