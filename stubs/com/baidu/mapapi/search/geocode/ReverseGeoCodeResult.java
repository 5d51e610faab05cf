// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent detail;

    ReverseGeoCodeResult(LatLng location, String address, AddressComponent detail) {
        this.location = location;
        this.address = address;
        this.detail = detail;
    }

    /** The point that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    /** The whole address, e.g. "广东省深圳市福田区福中三路"; null when nothing was found. */
    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
