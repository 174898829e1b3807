package com.cyjh.pay.model;

// Stand-in for the pay/account SDK: how the pay screen shows the amount.
public class PaySetting {
	private String currencyname;
	private double proportion;
	private boolean customPrice;
	private String customText;

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	public void setCustomPrice(boolean customPrice) {
		this.customPrice = customPrice;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}
}
