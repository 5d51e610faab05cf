/*
 * Activity that inherits all of its WeChat callback handling from the Umeng base class and adds
 * nothing.
 */
package com.lorlaren.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
