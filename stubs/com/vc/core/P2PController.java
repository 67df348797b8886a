// Stand-in for RainbowAV's P2PController (P2P call service, not served): there is no call server
// here, so every sign-in is reported to the login listener as failed (from another thread, as a
// network answer would come).
package com.vc.core;

import net.x52im.rainbowav.sdk.iface.ILoginEventListener;

import java.nio.charset.StandardCharsets;

public class P2PController {
    private static final P2PController INSTANCE = new P2PController();
    private ILoginEventListener loginEventListener;

    public static P2PController getInstance() {
        return INSTANCE;
    }

    public void setLoginEventListener(ILoginEventListener listener) {
        loginEventListener = listener;
    }

    /** Returns 0 (request sent); the failure then reaches the login listener. */
    public int userLogin(final long account, String key) {
        final ILoginEventListener listener = loginEventListener;
        if (listener != null) {
            new Thread() {
                @Override
                public void run() {
                    listener.onLoginFail(account, "通话服务不可用".getBytes(StandardCharsets.UTF_8));
                }
            }.start();
        }
        return 0;
    }
}
