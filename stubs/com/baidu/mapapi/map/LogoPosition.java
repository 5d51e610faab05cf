// Stand-in for the Baidu map SDK's LogoPosition: where the map would put its logo (spelling as the code uses it).
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
