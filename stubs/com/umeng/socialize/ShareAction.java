// Stand-in for the Umeng share SDK's ShareAction: no share board and no platform. open() stands for
// the user picking the first platform of the display list: it records the share (title, text, link,
// image, platform), readable by ShareAction.lastShared(), and reports success to that platform's
// listener on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    /** One recorded share. */
    public static final class Shared {
        public final String title, text, link, image;
        public final SHARE_MEDIA platform;

        Shared(String title, String text, String link, String image, SHARE_MEDIA platform) {
            this.title = title;
            this.text = text;
            this.link = link;
            this.image = image;
            this.platform = platform;
        }
    }

    private static volatile Shared lastShared;

    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private String text, title, targetUrl;
    private UMImage media;
    private UMShareListener[] listeners = new UMShareListener[0];

    /**
     * The activity is ignored, whereas the real ShareAction uses it to show the share board and
     * launch the platform.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    /** One listener per platform of the display list, in the same order. */
    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        if (displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = displayList[0];
        lastShared = new Shared(title, text, targetUrl, media == null ? null : media.getUrl(), platform);
        // Only onResult is ever called here; the real SDK also calls onError or onCancel when a
        // share fails or is cancelled.
        final UMShareListener listener = listeners.length > 0 ? listeners[0] : null;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }

    /** The last share recorded in this process, null if none. */
    public static Shared lastShared() {
        return lastShared;
    }
}
