// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): an order as the
// core hands it to a channel's pay step (price in the smallest unit).
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKOrderParams {
    private final int price;
    private final String productName;
    private final String productDesc;

    public OneSDKOrderParams(int price, String productName, String productDesc) {
        this.price = price;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
