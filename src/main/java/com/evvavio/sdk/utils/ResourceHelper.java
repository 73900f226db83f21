/*
 * Looks up a resource ID from a dotted name in the app's own package.
 */
package com.evvavio.sdk.utils;

import android.content.Context;

public class ResourceHelper {

	/** name 形如 "R.drawable.xxx"；在应用的包中查找，没有时返回 0 */
	public static int getIdentifier(Context context, String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		// "R.drawable.icon" splits into R, drawable and icon, and looks up icon of type drawable;
		// a name with more or fewer dots returns 0.
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
