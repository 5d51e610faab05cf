// Stand-in for the WeChat SDK's PayResp: the answer to a PayReq.
package com.tencent.mm.sdk.openapi;

public class PayResp extends BaseResp {
    public String extData;
}
