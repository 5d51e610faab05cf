// Stand-in for the WeChat SDK's PayReq: a payment request (fields as the app fills them).
package com.tencent.mm.sdk.openapi;

public class PayReq extends BaseReq {
    public String appId;
    /** Merchant id. */
    public String partnerId;
    public String body;
    /** Amount as the server gave it. */
    public String totalFee;
    public String notifyUrl;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;

    @Override
    public boolean checkArgs() {
        return notEmpty(appId) && notEmpty(partnerId) && notEmpty(totalFee) && notEmpty(nonceStr)
                && notEmpty(timeStamp) && notEmpty(sign);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
