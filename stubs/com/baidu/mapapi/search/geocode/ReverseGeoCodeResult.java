// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (map service, not served): the address found
// for a position, filled by the stand-in GeoCoder from android.location.Address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
        /** Administrative division code (6 digits), 0 when the address gives none. */
        public int adcode;
    }

    AddressComponent addressDetail = new AddressComponent();
    String sematicDescription = "";

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
