/*
 * Reaches an optional YSDK module through reflection, so this code runs whether or not that class
 * is present at runtime. The two screen-opening methods post their call to the main looper and
 * return at once, while the login-type query runs on the calling thread and returns its value
 * directly. Every failure is logged under the shared tag and swallowed, so callers never see an
 * exception.
 */
package com.beltato.dkpplugin.ysdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class BeltatoDkpManager {
    private static final String TAG = "kaopusdk";
    private static final String CLASSNAME = "com.dkp.ysdk.YSDKSDK";

    /**
     * @Description: 在主线程中通过反射打开YSDK会员中心
     */
    public static void startYsdkVip() {
        // Posting through a main-looper Handler lets any thread call this, but the class lookup
        // then happens later, so a missing module is only logged and never reported back to the
        // caller.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> ysdkSdk = Class.forName(CLASSNAME);
                    Method method = ysdkSdk.getMethod("showYsdkVIP");
                    method.invoke(null);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "未找到ysdk相关模块");
                    e.printStackTrace();

                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "调用YSDK相关模块出错");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @Description: 在主线程中通过反射打开YSDK论坛
     */
    public static void startYsdkBbs() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> ysdkSdk = Class.forName(CLASSNAME);
                    Method method = ysdkSdk.getMethod("showYsdkBBS");
                    method.invoke(null);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "未找到ysdk相关模块");
                    e.printStackTrace();

                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "未找到ysdk相关模块");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "调用YSDK相关模块出错");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @Description: 获取登录类型，调用失败时返回-1
     */
    public static int getLoginType() {
        try {
            Class<?> ysdkSdk = Class.forName(CLASSNAME);
            Method method = ysdkSdk.getMethod("getYSDKLoginType");
            // The reflected static method must return an Integer; a null result fails on unboxing
            // and, like any other invocation error, falls through to the generic catch.
            return (Integer) method.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "未找到ysdk相关模块");
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            Log.e(TAG, "未找到ysdk相关模块");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "调用YSDK相关模块出错");
            e.printStackTrace();
        }
        // Reached only after one of the catches, so -1 is returned alike for a missing class, a
        // missing method or a failed call.
        return -1;
    }
}
