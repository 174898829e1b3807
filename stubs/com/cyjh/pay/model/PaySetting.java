package com.cyjh.pay.model;

// Stand-in for the pay/account SDK: how the pay screen shows the amount.
public class PaySetting {
	private String currencyname;
	private double proportion;
	private boolean customPrice;
	private String customText;

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public double getProportion() {
		return proportion;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}

	public boolean isCustomPrice() {
		return customPrice;
	}

	public void setCustomPrice(boolean customPrice) {
		this.customPrice = customPrice;
	}

	public String getCustomText() {
		return customText;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}
}
