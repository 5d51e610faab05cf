/*
 * Holds the app id used to register with the WeChat API.
 */
package com.lorlaren.wxapi;

/**
 * 微信开放平台各参数和api
 */
public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
}
