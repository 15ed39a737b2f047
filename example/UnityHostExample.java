// Plays the part of a Unity game's C# script: it calls the plugin as the script does through Unity's Java bridge,
// on an activity standing in for Unity's player activity, with stubs/ standing in for the ad SDK. Run it with
// `mvn -B -q test -Dtest=UnityHostExample`; it prints what the plugin hands back and asserts nothing.
package com.admarvel.unity.example;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admarvel.unity.AdmarvelBanner;
import com.admarvel.unity.AdmarvelInterstitial;
import com.admarvel.unity.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /** Like Unity's AndroidJavaProxy: a listener that prints each event it receives. */
    private static <T> T printingListener(Class<T> type, String name) {
        // The handler returns null for every call, so the listener interface may have only void or
        // object-returning methods; a primitive return type would throw on unboxing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    System.out.println(name + " event: " + method.getName()
                            + (args == null ? "" : " " + Arrays.toString(args)));
                    return null;
                }));
    }

    private static void printBanner(ViewGroup content, String when) {
        // Takes the last child, so requestNewAd must already have added the banner; with no
        // children getChildAt(-1) gives null and the next line throws.
        View ad = content.getChildAt(content.getChildCount() - 1);
        // The cast holds because the plugin adds the banner with FrameLayout params, as the banner
        // test checks.
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) ad.getLayoutParams();
        System.out.println("banner " + when + ": child " + content.indexOfChild(ad) + " of the activity's content, width "
                + (place.width == ViewGroup.LayoutParams.MATCH_PARENT ? "full" : place.width) + ", gravity "
                + (place.gravity == (Gravity.BOTTOM | Gravity.CENTER) ? "bottom centre" : "0x" + Integer.toHexString(place.gravity))
                + ", " + (ad.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    @Test
    public void playTheUnityScript() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Map<String, String> publisherIds = new HashMap<>();
        publisherIds.put("ADMARVEL", "admarvel-publisher");
        publisherIds.put("GOOGLEPLAY", "googleplay-publisher");
        // Keys are network enum names written out as strings.
        Utils.initialize(activity, publisherIds);

        AdmarvelBanner banner = new AdmarvelBanner(activity,
                printingListener(AdmarvelBanner.AdmarvelListener.class, "banner"), "320x50");
        Map<String, Object> targetParams = new HashMap<>();
        targetParams.put("KEYWORDS", "puzzle");
        // Position 5 is bottom centre, in the order the banner test checks, where 0 is top left
        // and 6 is bottom right.
        banner.requestNewAd(targetParams, "partner-1", "banner-site", 5);
        // The banner is in this view only after requestNewAd has added it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        banner.show();
        printBanner(content, "after show");
        banner.hide();
        printBanner(content, "after hide");

        AdmarvelInterstitial interstitial = new AdmarvelInterstitial(activity,
                printingListener(AdmarvelInterstitial.AdmarvelInterstitialListener.class, "interstitial"));
        // With null target params the plugin makes a map that holds only its version.
        interstitial.requestNewInterstitialAd(null, "partner-1", "interstitial-site");
        interstitial.displayInterstitial();
        interstitial.requestRewardInterstitial(null, "partner-1", "reward-site",
                Collections.singletonMap("currency", "coins"));
    }
}
