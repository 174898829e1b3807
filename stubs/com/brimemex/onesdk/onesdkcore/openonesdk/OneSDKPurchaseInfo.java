// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): what the game
// buys; its setters chain.
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKPurchaseInfo {
    private String orderId;
    private String productId;
    private String productName;
    private int productPrice;
    private int productCount;
    private int gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String ext;

    public OneSDKPurchaseInfo setOrderId(String orderId) { this.orderId = orderId; return this; }
    public OneSDKPurchaseInfo setProductId(String productId) { this.productId = productId; return this; }
    public OneSDKPurchaseInfo setProductName(String productName) { this.productName = productName; return this; }
    public OneSDKPurchaseInfo setProductPrice(int productPrice) { this.productPrice = productPrice; return this; }
    public OneSDKPurchaseInfo setProductCount(int productCount) { this.productCount = productCount; return this; }
    public OneSDKPurchaseInfo setGameServerId(int gameServerId) { this.gameServerId = gameServerId; return this; }
    public OneSDKPurchaseInfo setGameServerName(String gameServerName) { this.gameServerName = gameServerName; return this; }
    public OneSDKPurchaseInfo setRoleId(String roleId) { this.roleId = roleId; return this; }
    public OneSDKPurchaseInfo setRoleName(String roleName) { this.roleName = roleName; return this; }
    public OneSDKPurchaseInfo setExt(String ext) { this.ext = ext; return this; }

    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
    public int getProductPrice() { return productPrice; }
    public String getGameServerName() { return gameServerName; }
}
