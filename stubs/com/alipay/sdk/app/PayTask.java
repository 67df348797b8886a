// Stand-in for the Alipay SDK's PayTask (billing service, not served): there is no payment service
// here, so every payment answers unpaid (resultStatus "6001") and the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers with the keys resultStatus, result and memo; never "9000" (paid). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
