// Stand-in of the Tencent YSDK service (see README): a wake-up by a platform.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";

	@Override
	public String toString() {
		return "WakeupRet[flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "]";
	}
}
