// Stand-in of the Tencent YSDK service (see README): the recharge callback.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
