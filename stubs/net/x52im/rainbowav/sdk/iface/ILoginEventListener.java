// Stand-in for RainbowAV's ILoginEventListener (P2P call service, not served): the outcome of a call
// service sign-in.
package net.x52im.rainbowav.sdk.iface;

public interface ILoginEventListener {
    void onLoginSucc(long fromAccount, byte[] detail);

    void onLoginFail(long fromAccount, byte[] detail);
}
