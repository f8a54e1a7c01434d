/*
 * Stand-in for the Alipay SDK (com.alipay.sdk): pays an order in the Alipay app.
 * Alipay cannot be reached here, so payV2 answers resultStatus 6001 (not paid); only a test's own call
 * (setTestResult) may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> testResult;

    /** For tests only: the answer payV2 gives from now on (null: not paid again). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return new HashMap<String, String>(testResult);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "无法连接支付宝，支付未完成");
        return result;
    }
}
