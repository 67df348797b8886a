// Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (map service, not served): receives
// geocoder answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
