// Stand-in for the maker's SDK base application class (not served): a plain Application that
// the app class extends.
package com.tortatix.sdk.core.open;

import android.app.Application;

public class SDKMutidexApplication extends Application {
}
