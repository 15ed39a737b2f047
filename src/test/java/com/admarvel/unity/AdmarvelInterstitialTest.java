/*
 * Robolectric tests of AdmarvelInterstitial as a Unity script drives it. Each test builds an
 * activity and a plugin interstitial with a recording proxy listener, then reaches its SDK object
 * through a private field. The stubbed SDK answers a request at once on the calling thread, so the
 * request and its result are already recorded when the call returns. fireAdEvents then plays the
 * SDK callbacks that no request triggers, and each test compares the full ordered event list.
 * Other tests cover the reward path, display after a good or failed request, destroy posted to the
 * main looper, and settings passed through.
 */
package com.admarvel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelReward;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelUtils.AdMarvelVideoEvents;
import com.admarvel.android.ads.AdMarvelVideoEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdmarvelInterstitialTest {

    /** An ad activity that counts how often the plugin finishes it. */
    public static class CountingAdActivity extends AdMarvelActivity {
        /**
         * Counts finish calls so a test can check the plugin closes the launched ad activity just
         * once.
         */
        int finishes;

        @Override
        public void finish() {
            finishes++;
            // Still calls Activity.finish so the activity really finishes.
            super.finish();
        }
    }

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private AdmarvelInterstitial interstitial;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging is switched off before the constructor runs, so the check that the constructor
        // turns it on cannot pass on leftover state.
        AdMarvelUtils.enableLogging(false);
        interstitial = new AdmarvelInterstitial(activity,
                TestSupport.listener(AdmarvelInterstitial.AdmarvelInterstitialListener.class, events));
    }

    private AdMarvelInterstitialAds ads() throws Exception {
        // The field name must match the private field in AdmarvelInterstitial, or getDeclaredField
        // throws.
        return TestSupport.sdkObject(interstitial, "adMarvelInterstitialAds");
    }

    /** Fires the callbacks no request answers, as the SDK would, and returns what Unity should hear. */
    private List<String> fireAdEvents() throws Exception {
        AdMarvelInterstitialAds ads = ads();
        AdMarvelInterstitialAds.AdMarvelInterstitialAdListener sdk = ads.getListener();
        // A click with a URL and a click with null both reach Unity as a bare
        // onClickInterstitialAd.
        sdk.onClickInterstitialAd("https://example.com/click", ads);
        sdk.onClickInterstitialAd(null, ads);
        AdMarvelVideoEventListener video = ads.getVideoEventListener();
        video.onAdMarvelVideoEvent(AdMarvelVideoEvents.START, Collections.singletonMap("eventName", "e1"));
        video.onAdMarvelVideoEvent(AdMarvelVideoEvents.COMPLETE, null);
        video.onAudioStart();
        video.onAudioStop();
        // The launched ad activity is passed to Unity as the one argument, so its toString appears
        // in the expected string.
        CountingAdActivity launched = Robolectric.buildActivity(CountingAdActivity.class).setup().get();
        sdk.onAdmarvelActivityLaunched(launched, ads);
        sdk.onCloseInterstitialAd(ads);
        // A second close must not finish the ad activity again; the count checked below stays at
        // 1.
        sdk.onCloseInterstitialAd(ads);
        assertEquals(1, launched.finishes);
        // Returned so each caller can append it after its own request events and compare one
        // ordered list.
        return Arrays.asList("onClickInterstitialAd", "onClickInterstitialAd",
                "onAdMarvelVideoEvent(START|eventName|e1)", "onAdMarvelVideoEvent(COMPLETE|null)", "onAudioStart",
                "onAudioStop", "onAdmarvelActivityLaunched(" + launched + ")", "onCloseInterstitialAd",
                "onCloseInterstitialAd");
    }

    @Test
    public void constructorTurnsLoggingOnAndMakesTheSdkInterstitial() throws Exception {
        assertTrue(AdMarvelUtils.isLoggingEnabled());
        assertNotNull(ads());
    }

    @Test
    public void requestNewInterstitialAdRequestsWithThePluginVersionAndForwardsEvents() throws Exception {
        Map<String, Object> targetParams = new HashMap<>();
        // The same map object is expected at the SDK, with the version key added to it.
        interstitial.requestNewInterstitialAd(targetParams, "partner", "site");
        AdMarvelInterstitialAds ads = ads();
        assertSame(targetParams, ads.getTargetParams());
        assertEquals("3.3.0", targetParams.get("ADM_UNITY_PLUGIN_VER"));
        assertEquals("partner", ads.getPartnerId());
        assertEquals("site", ads.getSiteId());

        List<String> expected = new ArrayList<>(Arrays.asList("onRequestInterstitialAd", "onReceiveInterstitialAd"));
        expected.addAll(fireAdEvents());
        assertEquals(expected, events);
    }

    @Test
    public void aFailedRequestIsOneStringAndLeavesNothingToDisplay() throws Exception {
        // An empty site id fails the request, and the display that follows must add no event,
        // because no ad was received.
        interstitial.requestNewInterstitialAd(null, "partner", "");
        interstitial.displayInterstitial();
        // Null target params are expected to become a new map holding only the version key.
        assertEquals(Collections.singletonMap("ADM_UNITY_PLUGIN_VER", "3.3.0"), ads().getTargetParams());
        assertEquals(Arrays.asList("onRequestInterstitialAd",
                "onFailedToReceiveInterstitialAd(errorCode: 400 errorReason: MISSING_PARTNER_OR_SITE_ID)"), events);
    }

    @Test
    public void requestRewardInterstitialHandsOnRewardParamsAndForwardsTheReward() throws Exception {
        Map<String, String> rewardParams = Collections.singletonMap("currency", "coins");
        interstitial.requestRewardInterstitial(null, "partner", "site", rewardParams);
        AdMarvelInterstitialAds ads = ads();
        // Reward params reach the SDK as the same object; the null target params again become a
        // version-only map.
        assertSame(rewardParams, ads.getRewardParams());
        assertEquals(Collections.singletonMap("ADM_UNITY_PLUGIN_VER", "3.3.0"), ads.getTargetParams());
        assertEquals("partner", ads.getPartnerId());
        assertEquals("site", ads.getSiteId());

        List<String> expected = new ArrayList<>(Arrays.asList("onRequestInterstitialAd", "onReceiveInterstitialAd"));
        expected.addAll(fireAdEvents());
        AdMarvelReward reward = new AdMarvelReward();
        // The reward listener is a static of AdMarvelInterstitialAds that the plugin set, and a
        // reward reaches Unity with its toString as the argument.
        AdMarvelInterstitialAds.getRewardListener().onReward(reward);
        expected.add("onReward(" + reward + ")");
        // An empty partner id fails the same way an empty site id does.
        interstitial.requestRewardInterstitial(null, "", "site", rewardParams);
        expected.addAll(Arrays.asList("onRequestInterstitialAd",
                "onFailedToReceiveInterstitialAd(errorCode: 400 errorReason: MISSING_PARTNER_OR_SITE_ID)"));
        assertEquals(expected, events);
    }

    @Test
    public void displayInterstitialShowsTheReceivedAd() {
        interstitial.requestNewInterstitialAd(null, "partner", "site");
        // After a received ad, displaying it adds onInterstitialDisplayed as the third event.
        interstitial.displayInterstitial();
        assertEquals(Arrays.asList("onRequestInterstitialAd", "onReceiveInterstitialAd", "onInterstitialDisplayed"),
                events);
    }

    @Test
    public void startOnlyLogsAndDestroyUninitializesOnTheUiThread() throws Exception {
        // The SDK is initialized directly so that destroy's uninitialize can be seen below.
        AdMarvelUtils.initialize(activity, Collections.singletonMap(AdMarvelUtils.SDKAdNetwork.ADMARVEL, "id"));
        interstitial.start();
        assertNotNull(AdMarvelUtils.getInitializedNetworks());
        // No request was made, so no SDK listener has been set.
        assertNull(ads().getListener());

        // destroy is called from a non-UI thread and is expected to post its work: the SDK stays
        // initialized until the looper idles.
        Thread unity = new Thread(interstitial::destroy);
        unity.start();
        unity.join();
        assertNotNull(AdMarvelUtils.getInitializedNetworks());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdMarvelUtils.getInitializedNetworks());

        interstitial.enableLogging(false);
        assertFalse(AdMarvelUtils.isLoggingEnabled());
        interstitial.enableLogging(true);
        assertTrue(AdMarvelUtils.isLoggingEnabled());
        // None of these calls fires a Unity event.
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void settingsReachTheInterstitialAndReadBack() throws Exception {
        interstitial.setAdMarvelBackgroundColor(0xFF000011);
        interstitial.setTextBackgroundColor(0xFF000022);
        interstitial.setEnableAutoScaling(true);
        interstitial.setEnableClickRedirect(true);
        assertEquals(0xFF000011, interstitial.getAdMarvelBackgroundColor());
        assertEquals(0xFF000022, interstitial.getTextBackgroundColor());
        // Auto scaling is read straight from the SDK object, which shows the setter is passed
        // through to it.
        assertTrue(ads().isAutoScalingEnabled());
        assertTrue(interstitial.getEnableClickRedirect());
    }
}
