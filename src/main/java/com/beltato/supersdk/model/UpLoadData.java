/*
 * Mutable bean carrying one role snapshot: server, role, guild and power details plus a free-form
 * map of extra pairs. Every field has a getter and setter with no checks, and the strings stay
 * null until set.
 */
package com.beltato.supersdk.model;

import java.util.Map;

/** Role data the game reports (setUserGameRole type 6). */
public class UpLoadData {
	private String serverID;
	/**
	 * serverID and serverName are separate values. DKPService's UpLoadData path forwards only
	 * roleName, serverName, roleId and roleLevel, so the other fields set here do not reach DKPSDK
	 * through that path.
	 */
	private String serverName;
	/**
	 * Balance, VIP level and guild level are kept as strings, so any number parsing or formatting
	 * is left to the caller.
	 */
	private String gameRoleBalance;
	private String vipLevel;
	private String partyName;
	private String roleId;
	private String roleName;
	private String roleCTime;
	/**
	 * roleLevel is an int, so an unset level reads as 0, whereas the string fields read as null.
	 */
	private int roleLevel;
	private String roleLevelMTime;
	private String guildId;
	private String guildName;
	private String guildLevel;
	private String guildLeader;
	private String power;
	/**
	 * The map is stored and returned as the same object, so changes the caller makes to it later
	 * show up here; it is null until setOthers runs.
	 */
	private Map<String, String> others;

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGameRoleBalance() {
		return gameRoleBalance;
	}

	public void setGameRoleBalance(String gameRoleBalance) {
		this.gameRoleBalance = gameRoleBalance;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public String getGuildId() {
		return guildId;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public String getGuildLevel() {
		return guildLevel;
	}

	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	public String getGuildLeader() {
		return guildLeader;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public Map<String, String> getOthers() {
		return others;
	}

	public void setOthers(Map<String, String> others) {
		this.others = others;
	}
}
