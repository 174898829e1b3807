/*
 * A plain data holder whose fields are public and unchecked, so callers fill it directly.
 */
package com.brimemex.onefunction.open.bean;

/**
 * The signed-in user and role, handed to ExtensionAPI.setGameUserInfo.
 */
public class GameUserInfo {
    public String uid;
    public int serverId;
    public String roleId;
    public String token;
    public int lv;
    public int vip;
}
