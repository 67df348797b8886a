// Stand-in for the Baidu map SDK's GeoCodeResult (map service, not served): the answer of an
// address-to-position search, which the app never starts.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
