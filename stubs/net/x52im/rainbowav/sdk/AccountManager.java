// Stand-in for RainbowAV's AccountManager (P2P call service, not served): the signed-in call account.
package net.x52im.rainbowav.sdk;

public class AccountManager {
    public static long myAccount;
}
