// Stand-in for Umeng Share's SHARE_MEDIA (sign-in/share service, not served): the platforms the app
// names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
