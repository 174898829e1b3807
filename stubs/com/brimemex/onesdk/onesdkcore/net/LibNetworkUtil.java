// Stand-in for the OneSDK core (the maker's sign-in and billing SDK, not served): its network
// check. getNetworkType answers the active network's ConnectivityManager type, -1 with no
// connection.
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LibNetworkUtil {
    private final Context mContext;

    private LibNetworkUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static LibNetworkUtil getInstance(Context context) {
        return new LibNetworkUtil(context);
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
