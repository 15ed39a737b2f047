// Stand-in for the ad SDK's setup class (not the real SDK): keeps the logging switch and the networks it is
// initialized with.
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelUtils {

    public enum SDKAdNetwork {
        RHYTHM, MILLENNIAL, ADMARVEL, AMAZON, ADCOLONY, GOOGLEPLAY, FACEBOOK, INMOBI, HEYZAP, UNITYADS, YUME,
        VUNGLE, CHARTBOOST, VERVE
    }

    public enum ErrorReason {
        MISSING_PARTNER_OR_SITE_ID
    }

    public enum AdMarvelVideoEvents {
        START, COMPLETE
    }

    private static boolean loggingEnabled;
    private static Map<SDKAdNetwork, String> initializedNetworks;

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
        initializedNetworks = publisherIds;
    }

    public static void uninitialize(Activity activity) {
        initializedNetworks = null;
    }

    /** The networks of the last initialize, or null when not initialized. */
    public static Map<SDKAdNetwork, String> getInitializedNetworks() {
        return initializedNetworks;
    }
}
