/*
 * Creates plugin objects by reflection from class names in the SDK configuration, so YHSDK.init
 * must have loaded that configuration first.
 */
package com.evvavio.sdk;

/**
 * 按配置创建插件：类型 type 的插件类名在 YH_PLUGIN_{type}，没有配置时返回 null。
 */
public class PluginFactory {

	private static PluginFactory instance;

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	public Object initPlugin(int type) {
		// Type 2, for instance, reads the key YH_PLUGIN_2.
		String name = YHSDK.getInstance().getSDKParams().getString("YH_PLUGIN_" + type);
		if (name == null || name.isEmpty()) {
			YHLogger.getInstance().w("没有配置插件，类型：" + type);
			return null;
		}
		try {
			// The class needs a public no-argument constructor; any lookup or construction failure
			// is logged and yields null.
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			YHLogger.getInstance().e("插件创建失败：" + name + " " + e.getMessage());
			return null;
		}
	}
}
