package com.cyjh.pay.model;

// Stand-in for the pay/account SDK: an order to pay.
public class PayOrder {
	private double amount;
	private String gamename;
	private String gameserver;
	private String rolename;
	private String orderid;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public void setGameserver(String gameserver) {
		this.gameserver = gameserver;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
