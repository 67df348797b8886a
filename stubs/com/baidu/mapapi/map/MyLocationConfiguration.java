// Stand-in for the Baidu map SDK's MyLocationConfiguration (map view setting, not served): the mode
// names the app keeps; there is no map view here.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        FOLLOWING
    }
}
