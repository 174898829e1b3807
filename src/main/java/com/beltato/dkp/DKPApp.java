/*
 * Reads the HotFix flag from the KPSet.ini asset when the proxy attaches its base context and, if
 * the flag is true, calls KPSuperSDK.installDroidPatch; the create and configuration hooks do
 * nothing.
 */
package com.beltato.dkp;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IApp;
import com.beltato.supersdk.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

public class DKPApp implements IApp {

    @Override
    public void onProxyAttachBaseContext(Context ctx) {

        // Stays false on any failure: a missing or unreadable asset, or an absent HotFix key (get
        // returns null, so toString throws), is caught and logged and no patch is installed;
        // parseBoolean gives true only for "true" in any letter case.
        boolean isHotFix = false;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = ctx.getResources().getAssets();
            InputStream inputStream = assetManager.open("KPSet.ini");
            properties.load(inputStream);
            inputStream.close();
            String hotFix = properties.get("HotFix").toString();
            isHotFix = Boolean.parseBoolean(hotFix);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (isHotFix) {
            KPSuperSDK.installDroidPatch(ctx);
        }
    }

    @Override
    public void onProxyCreate() {
        
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
       
    }

}
