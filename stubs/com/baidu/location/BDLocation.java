// Stand-in for the Baidu location SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius, direction;
    private final String province, city;

    BDLocation(double latitude, double longitude, float radius, float direction, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.province = province;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees clockwise from north. */
    public float getDirection() {
        return direction;
    }

    /** Null unless the option asked for the address. */
    public String getProvince() {
        return province;
    }

    /** Null unless the option asked for the address. */
    public String getCity() {
        return city;
    }
}
