/*
 * Application subclass whose onCreate sets up xUtils, the Baidu map SDK, AutoLayout, the Umeng
 * share platforms and a RongIM receive listener, then fetches the system vibrator. It also hands
 * out a lazily created PrinterManager and holds a vibrator and a media player that other code can
 * read or replace through its getters and setters.
 */
package com.nordaro.hljapp.common.base;

import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.nordaro.hljapp.common.Print.Util.PrinterManager;
import com.nordaro.hljapp.common.rongyun.MyReceiveMessageListener;
import com.zhy.autolayout.config.AutoLayoutConifg;

import org.xutils.x;

import io.rong.imkit.RongIM;

public class App extends MultiDexApplication {
    public static int notifyNum;
    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;
    @Override
    public void onCreate() {
        super.onCreate();
        //注册xUtils3
        x.Ext.init(this);
        //初始化地图SDK
        SDKInitializer.initialize(getApplicationContext());
        AutoLayoutConifg.getInstance().useDeviceSize();
        //配置微信的appid和key
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //配置QQ空间的appid和key
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //配置新浪微博的appKey和appSecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        //初始化友盟分享
        UMShareAPI.get(this);
        //接收融云消息，转为通知
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener(this));
        //获取震动对象
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
    }

    //打印机驱动（单例）
    private static PrinterManager printerManager = null;
    public PrinterManager getPrinterManager() {
        if (null == printerManager) {
            printerManager = PrinterManager.getInstance();
        }
        return printerManager;
    }

    public Vibrator getVibrator() {
        return vibrator;
    }

    public void setVibrator(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    /**
     * Nothing in this class creates a media player, so this returns null until setmMediaPlayer is
     * called.
     */
    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }
}
