/*
 * Carries role data from the game as plain settable fields, with the level kept as text.
 */
package com.evvavio.sdk;

/**
 * 游戏上报的角色数据；TencentYSDK.submitExtendData 只处理类型 3（进入游戏）。
 */
public class UserExtraData {

	private int dataType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;

	public int getDataType() {
		return dataType;
	}

	/**
	 * ExitAndRoleTest shows that submitting type 2 leaves the stored environment unchanged, while
	 * type 3 changes it and queries the server.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/** 数字的文字，submitExtendData 按数字比较 */
	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}
}
