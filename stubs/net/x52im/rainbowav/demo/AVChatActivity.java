// Stand-in for RainbowAV's AVChatActivity (P2P call screen, not served): there is no call service
// here, so the screen only says so.
package net.x52im.rainbowav.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AVChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("通话服务不可用");
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
