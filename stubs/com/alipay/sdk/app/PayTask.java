// Stand-in for the Alipay SDK's PayTask, a billing service that is not rebuilt here.
// It pays nothing: every order answers "6001" (cancelled) unless a test sets resultStatus itself.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showLoading and returns only resultStatus; the SDK's payV2 runs the
     * Alipay checkout and also returns "result" and "memo" entries.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
