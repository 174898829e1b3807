/*
 * Sets up the application base context: the parent setup runs first, then MultiDex is installed,
 * then the Baidu game SDK's static initApplication is found by class name and called by
 * reflection. Any failure, such as the class being absent, is printed and ignored.
 */
package com.brimemex.onesdk.baidu;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.tortatix.sdk.core.open.SDKMutidexApplication;

import java.lang.reflect.Method;

public class OnesdkApplication extends SDKMutidexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        //百度渠道反射代码开始
        try {
            Class<?> baiduSDKMgrClass = Class.forName("com.baidu.gamesdk.BDGameSDK");
            Method initApplication = baiduSDKMgrClass.getMethod("initApplication", Application.class);
            // The receiver is null because initApplication is looked up as a static method that
            // takes the Application.
            initApplication.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //百度渠道反射代码结束
    }
}
