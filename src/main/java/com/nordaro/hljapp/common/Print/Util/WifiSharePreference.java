/*
 * Saves and reads a printer's Wi-Fi IP and port as strings in SharedPreferences, through one
 * editor created in the constructor and reused by both setters.
 */
package com.nordaro.hljapp.common.Print.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiSharePreference {

    private static final String WIFI_CONFIG = "wifi_config";
    private static final String WIFI_IP = "wifi_IP";
    private static final String WIFI_PORT = "wifi_port";
    private Context context = null;
    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;
    public WifiSharePreference(Context context){
        this.context = context;
        // The file name is the literal "WIFI_CONFIG", not the WIFI_CONFIG constant, and mode 0 is
        // Context.MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences("WIFI_CONFIG", 0);
        editor = sharedPreferences.edit();
    }

    //得到IP
    public String getIP(){
        return sharedPreferences.getString(WIFI_IP, "");
    }
    //存放到sp中
    public void setIP(String ip){
        editor.putString(WIFI_IP, ip);
        // commit writes synchronously on the calling thread before returning, so a following getIP
        // sees the new value.
        editor.commit();
    }

    //获取端口号
    public String getPort(){
        return sharedPreferences.getString(WIFI_PORT, "");
    }

    //将端口号存到sp中
    public void setPort(String port){
        editor.putString(WIFI_PORT, port);
        editor.commit();
    }
}
