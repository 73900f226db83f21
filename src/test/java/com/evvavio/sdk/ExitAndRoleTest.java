/*
 * Tests the exit dialog's cancel path and role submission through TencentYSDK, on top of
 * GameTestBase's fresh game. The stored environment value is set before each action, so the test
 * can see whether the action changed it.
 */
package com.evvavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evvavio.sdk.du.R;
import com.evvavio.sdk.ui.GameExitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 8 and 9: the exit dialog (its confirm ends the process, so the cancel path) and role data. */
public class ExitAndRoleTest extends GameTestBase {

	@Test
	public void exitShowsDialogAndCancelKeepsPlaying() {
		ChooseLoginsShared.getInstance().saveEnvironment("65457");
		TencentYSDK.getInstance().exit();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// exit() must show a GameExitDialog at once, without idling the looper.
		assertTrue(dialog instanceof GameExitDialog && dialog.isShowing());
		dialog.findViewById(R.id.btn_exit_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancelling dismisses the dialog, stores 65441 in place of 65457 and sends
		// onCancelQuitResult to the game.
		assertEquals("65441", ChooseLoginsShared.getInstance().getEnvironment());
		assertTrue(game.received.contains("onCancelQuitResult()"));
	}

	private UserExtraData role(int type, String level) {
		UserExtraData data = new UserExtraData();
		data.setDataType(type);
		data.setRoleID("r1");
		data.setRoleName("李白");
		data.setRoleLevel(level);
		data.setServerID("7");
		return data;
	}

	@Test
	public void enterGameQueriesTheServer() throws Exception {
		loginBy(R.id.btn_qq);
		ChooseLoginsShared.getInstance().saveEnvironment("65457");
		TencentYSDK.getInstance().submitExtendData(role(2, "1"));
		// Type 2 leaves the stored value alone; only type 3 changes it and sends the request whose
		// reply is then awaited in the YHSDK log.
		assertEquals("65457", ChooseLoginsShared.getInstance().getEnvironment());
		TencentYSDK.getInstance().submitExtendData(role(3, "1"));
		assertEquals("65441", ChooseLoginsShared.getInstance().getEnvironment());
		await(() -> ShadowLog.getLogsForTag("YHSDK").stream().anyMatch(l -> l.msg.equals("result--->{\"code\":1,\"rolePKID\":\"r1\"}")));
	}
}
