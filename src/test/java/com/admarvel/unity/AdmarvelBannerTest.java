/*
 * Robolectric tests that drive AdmarvelBanner as a Unity script would. Each test builds a live
 * activity and a banner whose proxy listener records every Unity-side event into `events`. The
 * tests then read the banner's SDK view out of its private field to check what reached it. They
 * cover parsing the size string, placing the view in the activity's content frame with one gravity
 * per position index, and adding the plugin version to the target params. They also cover
 * forwarding events to whichever listener is current, posting lifecycle calls to the main looper
 * in order, and passing settings through.
 */
package com.admarvel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelUtils.AdMarvelVideoEvents;
import com.admarvel.android.ads.AdMarvelVideoEventListener;
import com.admarvel.android.ads.AdMarvelView;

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
public class AdmarvelBannerTest {

    /**
     * JUnit makes a new test instance per test method, so these fields and the recorded `events`
     * start fresh for each test.
     */
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private AdmarvelBanner banner;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its android.R.id.content
        // frame exists before any banner places its view there.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new AdmarvelBanner(activity, TestSupport.listener(AdmarvelBanner.AdmarvelListener.class, events),
                "320x50");
    }

    /**
     * Reads the view by reflection, so the string must match the private field name in
     * AdmarvelBanner; a rename there makes getDeclaredField throw NoSuchFieldException in every
     * test that uses this.
     */
    private static AdMarvelView view(AdmarvelBanner banner) throws Exception {
        return TestSupport.sdkObject(banner, "adMarvelView");
    }

    @Test
    public void makesTheViewForTheParsedSizeAndNoneForABadSize() throws Exception {
        // A parseable "WIDTHxHEIGHT" string is expected to give a view whose ad size prints back
        // exactly as given.
        assertEquals("320x50", view(banner).getAdSize().toString());

        // "large" cannot be parsed as a size, so the banner is expected to hold no view at all.
        AdmarvelBanner unparsed = new AdmarvelBanner(activity,
                TestSupport.listener(AdmarvelBanner.AdmarvelListener.class, events), "large");
        assertNull(view(unparsed));
        // With no view, every call below must return quietly without touching the listener or the
        // activity's layout.
        unparsed.start();
        unparsed.resume();
        unparsed.pause();
        unparsed.show();
        unparsed.hide();
        unparsed.destroy();
        unparsed.requestNewAd(null, "partner", "site", 0);
        assertEquals(Collections.emptyList(), events);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void requestNewAdPlacesTheViewAndRequestsWithThePluginVersion() throws Exception {
        Map<String, Object> targetParams = new HashMap<>();
        targetParams.put("KEYWORDS", "puzzle");
        // Position 5 is bottom centre in the table of the next test, which the gravity check below
        // relies on.
        banner.requestNewAd(targetParams, "partner", "site", 5);

        AdMarvelView view = view(banner);
        // The view is expected directly under the activity's content frame, full width and
        // wrapping its height.
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        // The caller's map is handed on as the same object and changed in place: the caller's own
        // KEYWORDS entry stays, and the version key is added to it.
        assertSame(targetParams, view.getTargetParams());
        assertEquals("puzzle", targetParams.get("KEYWORDS"));
        assertEquals("3.3.0", targetParams.get("ADM_UNITY_PLUGIN_VER"));
        assertEquals("partner", view.getPartnerId());
        assertEquals("site", view.getSiteId());

        // A second request with a new site and position 0 reuses the same view. The content frame
        // still holds one child, not two, and the view moves to top left.
        banner.requestNewAd(null, "partner", "refresh", 0);
        assertEquals("refresh", view.getSiteId());
        assertEquals(1, ((ViewGroup) view.getParent()).getChildCount());
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
    }

    @Test
    public void eachPositionHasItsGravityAndNoTargetParamsGetANewMap() throws Exception {
        // Index equals position: 0 top-left, 1 top-centre, 2 top-right, 3 centre, 4 bottom-left, 5
        // bottom-centre, 6 bottom-right. Only 0 to 6 are checked.
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER, Gravity.TOP | Gravity.RIGHT,
                Gravity.CENTER, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER,
                Gravity.BOTTOM | Gravity.RIGHT};
        for (int position = 0; position < gravities.length; position++) {
            // A null Unity listener is passed, so placing and requesting must work with no
            // listener set.
            AdmarvelBanner placed = new AdmarvelBanner(activity, null, "320x50");
            placed.requestNewAd(null, "partner", "site", position);
            AdMarvelView view = view(placed);
            assertEquals("position " + position, gravities[position],
                    ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
            // With null target params the plugin is expected to make a new map holding only the
            // version key.
            assertEquals(Collections.singletonMap("ADM_UNITY_PLUGIN_VER", "3.3.0"), view.getTargetParams());
        }
    }

    @Test
    public void bannerEventsReachTheUnityListener() throws Exception {
        // The expected list below begins with onRequestAd and onReceiveAd, so the request is
        // answered before requestNewAd returns.
        banner.requestNewAd(null, "partner", "site", 0);
        AdMarvelView view = view(banner);
        AdMarvelView.AdMarvelViewListener sdk = view.getListener();
        sdk.onExpand(view);
        sdk.onClose(view);
        // The click URL is not passed on; Unity hears a bare onClickedAd, and onClose reaches it
        // as onClosedAd.
        sdk.onClickAd(view, "https://example.com/click");
        AdMarvelVideoEventListener video = view.getVideoEventListener();
        // Each video event reaches Unity as one string: the event name, then each map entry as key
        // and value, all joined by '|'. For example, START with {eventName=e1} becomes
        // "START|eventName|e1", and a null map gives "COMPLETE|null".
        video.onAdMarvelVideoEvent(AdMarvelVideoEvents.START, Collections.singletonMap("eventName", "e1"));
        video.onAdMarvelVideoEvent(AdMarvelVideoEvents.COMPLETE, null);
        video.onAudioStart();
        video.onAudioStop();

        assertEquals(Arrays.asList("onRequestAd", "onReceiveAd", "onExpand", "onClosedAd", "onClickedAd",
                "onAdMarvelVideoEvent(START|eventName|e1)", "onAdMarvelVideoEvent(COMPLETE|null)", "onAudioStart",
                "onAudioStop"), events);
    }

    @Test
    public void aFailureIsOneStringAndEventsFollowTheCurrentListener() throws Exception {
        // An empty site id fails the request, and the error code and reason arrive at Unity joined
        // into one string argument.
        banner.requestNewAd(null, "partner", "", 0);
        assertEquals(Arrays.asList("onRequestAd",
                "onFailedToReceiveAd(errorCode: 400 errorReason: MISSING_PARTNER_OR_SITE_ID)"), events);

        List<String> swapped = new ArrayList<>();
        // Swapping the listener changes no SDK wiring, since the same SDK listener is still used.
        // Events are expected to reach the new Unity listener, so the plugin must read its
        // listener at call time.
        banner.setAdMarvelListener(TestSupport.listener(AdmarvelBanner.AdmarvelListener.class, swapped));
        AdMarvelView view = view(banner);
        view.getListener().onExpand(view);
        assertEquals(Collections.singletonList("onExpand"), swapped);

        // With the listener cleared, each SDK callback below must be dropped without error; both
        // lists keep their earlier sizes of 2 and 1.
        banner.setAdMarvelListener(null);
        view.getListener().onReceiveAd(view);
        view.getListener().onClose(view);
        view.getVideoEventListener().onAdMarvelVideoEvent(AdMarvelVideoEvents.START, null);
        view.getVideoEventListener().onAudioStart();
        assertEquals(2, events.size());
        assertEquals(1, swapped.size());
    }

    @Test
    public void lifecycleCallsArePostedToTheUiThreadInOrder() throws Exception {
        AdMarvelView view = view(banner);
        // The calls come from a non-UI thread, as Unity's script thread does. Each is expected to
        // be posted, not run, so nothing changes until the main looper is idled.
        Thread unity = new Thread(() -> {
            banner.start();
            banner.resume();
            banner.pause();
            banner.hide();
            banner.destroy();
        });
        unity.start();
        unity.join();
        assertEquals(Collections.emptyList(), view.getLifecycleCalls());
        assertEquals(View.VISIBLE, view.getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // Posted work runs in call order; destroy reaches the view as "cleanup". hide is not a
        // lifecycle call but sets the view to GONE.
        assertEquals(Arrays.asList("start", "resume", "pause", "cleanup"), view.getLifecycleCalls());
        assertEquals(View.GONE, view.getVisibility());
        // show is called on the main thread and is expected to take effect without idling the
        // looper.
        banner.show();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void enableLoggingSwitchesSdkLogging() {
        // Logging is the SDK's static switch, not a setting of this banner.
        banner.enableLogging(false);
        assertFalse(AdMarvelUtils.isLoggingEnabled());
        banner.enableLogging(true);
        assertTrue(AdMarvelUtils.isLoggingEnabled());
    }

    @Test
    public void settingsReachTheViewAndReadBack() throws Exception {
        AdMarvelView view = view(banner);
        banner.setDisableAnimation(true);
        banner.setDisableSDKImpressionTracking(true);
        banner.setAdmarvelWebViewAsSoftwareLayer(true);
        banner.setEnableFitToScreenForTablets(true);
        banner.setAdContainerWidth(480);
        banner.setAdMarvelBackgroundColor(0xFF000011);
        banner.setTextBackgroundColor(0xFF000022);
        banner.setTextFontColor(0xFF000033);
        banner.setTextBorderColor(0xFF000044);
        banner.setEnableAutoScaling(true);
        banner.setPostitialView(true);

        // Some values are read back through the banner and others straight from the view, so both
        // paths are covered.
        assertTrue(banner.isDisableAnimation());
        assertTrue(view.isDisableSDKImpressionTracking());
        assertTrue(view.isAdmarvelWebViewAsSoftwareLayer());
        assertTrue(banner.isEnableFitToScreenForTablets());
        assertEquals(480, view.getAdContainerWidth());
        assertEquals(0xFF000011, banner.getAdMarvelBackgroundColor());
        assertEquals(0xFF000022, banner.getTextBackgroundColor());
        assertEquals(0xFF000033, banner.getTextFontColor());
        assertEquals(0xFF000044, banner.getTextBorderColor());
        assertTrue(banner.isAutoScalingEnabled());
        assertTrue(banner.isPostitialView());
        // No expand event was fired in this test, so the banner must not report itself expanded.
        assertFalse(banner.isAdExpanded());

        banner.enableAdFetchedModel(true);
        assertTrue(banner.isAdFetchedModel());
        // Click redirect is expected to default to false until it is set.
        assertFalse(banner.isEnableClickRedirect());
        banner.setEnableClickRedirect(true);
        assertTrue(banner.isEnableClickRedirect());

        // Hardware acceleration is read as a static of AdMarvelView, so it applies to every view.
        banner.setEnableHardwareAcceleration(true);
        assertTrue(AdMarvelView.isEnableHardwareAcceleration());
        banner.setEnableHardwareAcceleration(false);
        assertFalse(AdMarvelView.isEnableHardwareAcceleration());
    }
}
