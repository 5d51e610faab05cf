// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends a request; false if it is refused (bad arguments). */
    boolean sendReq(BaseReq req);

    /** Makes the handler the one that receives WeChat's answers; true if the intent held one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
