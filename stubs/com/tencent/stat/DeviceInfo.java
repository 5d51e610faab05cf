// Replacement for the Tencent statistics SDK's DeviceInfo: the device id, MAC and user type of the events.
package com.tencent.stat;

public class DeviceInfo {
    /** First seen today. */
    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;

    private final String imei, mac;
    private final int userType;

    DeviceInfo(String imei, String mac, int userType) {
        this.imei = imei;
        this.mac = mac;
        this.userType = userType;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public int getUserType() {
        return userType;
    }
}
