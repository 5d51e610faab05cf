// Stand-in for the WeChat SDK's WXAPIFactory (billing: no WeChat here). registerApp records the app
// id (registeredAppId()). A PayReq is answered on the main thread, to the handler last given to
// handleIntent, with a PayResp: cancelled (-2) unless a test called setPaidForTest(true), then paid (0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
    private static volatile boolean paid;
    private static volatile String registeredAppId;
    private static IWXAPIEventHandler handler;

    /**
     * Both arguments are ignored; the real factory binds the api it returns to the given context
     * and app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api();
    }

    /** Only a test's own call may make pay requests answer paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** The app id last given to registerApp, null if none. */
    public static String registeredAppId() {
        return registeredAppId;
    }

    private static class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return appId != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
            synchronized (WXAPIFactory.class) {
                handler = h;
            }
            return false;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            if (registeredAppId == null || !req.checkArgs()) {
                return false;
            }
            // A request that is not a PayReq still returns true but is never answered, whereas the
            // real SDK hands every request to WeChat.
            if (req instanceof PayReq) {
                final PayResp resp = new PayResp();
                resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.extData = ((PayReq) req).extData;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IWXAPIEventHandler h;
                        synchronized (WXAPIFactory.class) {
                            h = handler;
                        }
                        if (h != null) {
                            h.onResp(resp);
                        }
                    }
                });
            }
            return true;
        }
    }
}
