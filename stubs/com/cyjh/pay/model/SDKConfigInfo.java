package com.cyjh.pay.model;

// Stand-in for the pay/account SDK: the game's settings handed over at authorization.
public class SDKConfigInfo {
	private int screenType;
	private boolean fullScreen;
	private String gameName;
	private String gameId;
	private String param;
	private String channelKey;
	private String appKey;
	private String secretKey;
	private String appVersion;
	private String appId;
	private boolean switchAccount;

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getChannelKey() {
		return channelKey;
	}

	public void setChannelKey(String channelKey) {
		this.channelKey = channelKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSwitchAccount(boolean switchAccount) {
		this.switchAccount = switchAccount;
	}
}
