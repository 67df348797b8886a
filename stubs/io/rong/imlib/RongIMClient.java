// Stand-in for RongCloud IM's RongIMClient (messaging service, not served): the type of the app's
// message listener; no messages arrive here.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
