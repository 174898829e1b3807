// Stand-in for Tencent's YSDK sign-in SDK (not served anywhere): the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, WX, QQ
}
