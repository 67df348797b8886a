// Stand-in for RainbowAV's P2PController (P2P call service, not served): there is no call server
// here; a sign-in with an account (the rainbowId the app's server gave at login) is reported to the
// login listener as done, one without (0) as failed (from another thread, as a network answer would
// come). The call screen stand-in then says that no call service is there.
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

    /** Returns 0 (request sent); the answer then reaches the login listener. */
    public int userLogin(final long account, String key) {
        final ILoginEventListener listener = loginEventListener;
        if (listener != null) {
            new Thread() {
                @Override
                public void run() {
                    if (account != 0) {
                        listener.onLoginSucc(account, new byte[0]);
                    } else {
                        listener.onLoginFail(account, "未登录".getBytes(StandardCharsets.UTF_8));
                    }
                }
            }.start();
        }
        return 0;
    }
}
