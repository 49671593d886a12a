/*
 * Stand-in for the Alipay SDK's pay call (PayTask). It is not the Alipay SDK: nothing is paid and
 * nothing goes over the network. It answers an unpaid result in the SDK's result-string format,
 * unless a test set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * The pay call: pay(orderInfo) answers a result string such as
 * resultStatus={6001};memo={...};result={}.
 */
public class PayTask {

    /** What pay(String) answers when no test set an answer: resultStatus 6001, not paid. */
    public static final String UNPAID = "resultStatus={6001};memo={Alipay stand-in: no payment was made};result={}";

    private static volatile String answer;

    /** The order string of the last pay call, for tests. */
    public static volatile String lastOrderInfo;

    /** A pay call made for activity. */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the result string later pay calls answer (for a paid one,
     * resultStatus={9000};memo={...};result={...}); null restores the unpaid answer.
     */
    public static void setAnswer(String result) {
        answer = result;
    }

    /** Pays the order: here it only records the order string and answers the set result. */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        // This answers at once. Alipay's pay blocks until the user is done.
        String result = answer;
        return result != null ? result : UNPAID;
    }
}
