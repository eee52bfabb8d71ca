// Stand-in for the AdMob SDK entry point (an ad service, not rebuilt here): initialising only
// logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context, String applicationCode) {
        Log.v(TAG, "initialize applicationCode = " + applicationCode);
    }
}
