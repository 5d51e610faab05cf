// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the "my location" layer would be drawn; kept only.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    final LocationMode mode;
    final boolean showDirection;
    final BitmapDescriptor marker;
    final int fillColor, strokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean showDirection, BitmapDescriptor marker, int fillColor,
            int strokeColor) {
        this.mode = mode;
        this.showDirection = showDirection;
        this.marker = marker;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
