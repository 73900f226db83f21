/*
 * Builds a shared static map of statistics parameters from the configuration and logs only its key
 * names.
 */
package com.evvavio.sdk.facilitators;

import com.evvavio.sdk.YHLogger;
import com.evvavio.sdk.YHSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计参数：配置文件的 OB_YoppenID 放入 _reYunMap 的 "YoppenID"；配置中没有时 _reYunMap 为 null。
 */
public class ObSDKHelper {

	public static Map<String, String> _reYunMap;

	public void init() {
		String appKey = YHSDK.getInstance().getSDKParams().getString("OB_YoppenID");
		if (appKey == null) {
			// Calling init again after the key is gone resets the map to null, so readers must
			// handle null; an empty value is still stored, because only null is checked.
			_reYunMap = null;
			return;
		}
		_reYunMap = new HashMap<String, String>();
		_reYunMap.put("YoppenID", appKey);
	}

	/** 只记录统计已开启和参数名，不输出参数值 */
	public static void show(Map<String, String> map) {
		YHLogger.getInstance().i("统计已开启，参数：" + map.keySet());
	}
}
