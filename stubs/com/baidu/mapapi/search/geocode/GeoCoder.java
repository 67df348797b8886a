// Stand-in for the Baidu map SDK's GeoCoder (map service, not served): hands the reverse lookup on to
// android.location.Geocoder (off the main thread) and delivers the answer on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    private ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        try {
            // Reverse lookups go to the platform Geocoder, using the context kept by
            // SDKInitializer.initialize, instead of Baidu's search service.
            List<Address> list = new Geocoder(SDKInitializer.getContext(), Locale.CHINA)
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                ReverseGeoCodeResult.AddressComponent d = result.addressDetail;
                d.province = text(a.getAdminArea());
                d.city = text(a.getLocality());
                d.district = text(a.getSubLocality());
                d.street = text(a.getThoroughfare());
                d.streetNumber = text(a.getSubThoroughfare());
                // The adcode is filled only when the platform Address carries an "adcode" extra;
                // otherwise it stays 0.
                d.adcode = a.getExtras() != null ? a.getExtras().getInt("adcode") : 0;
                String feature = text(a.getFeatureName());
                // When the feature name is just the street number, the description is left empty
                // so the number is not repeated.
                result.sematicDescription = feature.equals(d.streetNumber) ? "" : feature;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        } catch (Exception e) {
            // no geocoder on this device or no network: the answer stays "not found"
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public void destroy() {
        listener = null;
    }
}
