// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    /** Whether the request holds what WeChat needs; sendReq refuses it otherwise. */
    public abstract boolean checkArgs();
}
