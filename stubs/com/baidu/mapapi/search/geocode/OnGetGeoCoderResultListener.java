// Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener (only the reverse lookup is used).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
