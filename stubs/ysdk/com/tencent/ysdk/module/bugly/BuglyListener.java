// Stand-in of the Tencent YSDK service (see README): extra data for crash reports.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
