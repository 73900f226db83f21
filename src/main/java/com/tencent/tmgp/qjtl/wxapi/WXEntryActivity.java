/*
 * Exposes YSDK's WeChat entry activity under this package's wxapi.WXEntryActivity name, adding no
 * behavior.
 */
package com.tencent.tmgp.qjtl.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity 
	extends YSDKWXEntryActivity
{
}
