// Stand-in for the Baidu map SDK's SDKInitializer (map service, not served): nothing to start; keeps
// the application context, which the stand-in GeoCoder hands to android.location.Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
