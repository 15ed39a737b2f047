// Stand-in for the ad SDK's logger (not the real SDK): writes to android.util.Log while SDK logging is on.
package com.admarvel.android.ads.internal.util;

import android.util.Log;

import com.admarvel.android.ads.AdMarvelUtils;

public class Logging {

    public static final String TAG = "AdMarvel";

    public static void log(String message) {
        if (AdMarvelUtils.isLoggingEnabled()) {
            Log.d(TAG, message);
        }
    }
}
