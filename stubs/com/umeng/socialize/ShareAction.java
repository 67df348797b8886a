// Stand-in for Umeng Share's ShareAction (sign-in/share service, not served): collects what is to be
// shared and reports that the share service is not there (listener onError, or a Toast without one).
package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static final String UNAVAILABLE = "分享服务不可用";
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMImage media;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        platforms = new SHARE_MEDIA[]{platform};
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shares to the platform set: the service is not there, so it fails. */
    public void share() {
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        if (listener == null) {
            Toast.makeText(activity, UNAVAILABLE, Toast.LENGTH_SHORT).show();
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, new Throwable(UNAVAILABLE));
    }

    /** Would open the board of the platforms in the display list; fails the same way as share(). */
    public void open() {
        share();
    }
}
