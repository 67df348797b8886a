// Stand-in for the Baidu location SDK's BDAbstractLocationListener (device location service, not
// served): receives the positions LocationClient finds.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
