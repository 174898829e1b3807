/*
 * Carries the data for one in-game purchase as a mutable bean: product, order, player, server and
 * pricing fields, each with a plain getter and setter and no checks. Callers fill it one field at
 * a time and then pass it on. Nothing here makes any field required. Unset strings stay null,
 * except deepattach, which starts empty. The numeric fields start at zero and isCustomPrice starts
 * false.
 */
package com.beltato.supersdk.model.params;

/**
 * 类-支付数据 类
 */
public class PayParams {
    private String goodsId; // 商品ID
    private String orderid;// 订单号
    private String orderTime;//订单时间
    private String userid;//用户ID
    /**
     * A double, so the price is kept as a binary floating-point value rather than an exact
     * decimal; a price left unset reads as 0.0.
     */
    private double amount;// 游戏内商品价格
    private String currencyname;// 货币名称（例 金币，人民币，元宝）
    /**
     * A primitive int, so a count that was never set reads as 0 rather than null.
     */
    private int goodsCount;// 支付数量
    private double proportion; // 汇率
    private String rolename; // 游戏角色名称
    private String gameserver;// 游戏服务器
    private String gamename; // 游戏名称
    /**
     * Unlike the other strings it starts as "" rather than null, so reading it with no prior
     * setter call returns an empty value.
     */
    private String deepattach = "";
    private String customText;// 自定义计费点
    /**
     * Read through isCustomPrice() and written through setCustomPrice(), which follows the
     * JavaBean naming pattern for a boolean property.
     */
    private boolean isCustomPrice = false;// 是否自定义金额

    public double getAmount() {
        return amount;
    }

    public String getCurrencyname() {
        return currencyname;
    }

    public String getCustomText() {
        return customText;
    }

    public String getDeepattach() {
        return deepattach;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameserver() {
        return gameserver;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getProportion() {
        return proportion;
    }

    public String getRolename() {
        return rolename;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isCustomPrice() {
        return isCustomPrice;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrencyname(String currencyname) {
        this.currencyname = currencyname;
    }

    public void setCustomPrice(boolean isCustomPrice) {
        this.isCustomPrice = isCustomPrice;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setDeepattach(String deepattach) {
        this.deepattach = deepattach;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGameserver(String gameserver) {
        this.gameserver = gameserver;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
