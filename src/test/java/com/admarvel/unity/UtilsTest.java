/*
 * Robolectric tests of the plugin's Utils. Initialize is checked to map network name strings onto
 * the SDK's network enum and run on the main looper. It is also checked to skip the SDK when no
 * usable id is given. Uninitialize runs on the calling thread, and messages become short toasts.
 * Each test starts from an uninitialized SDK with logging off.
 */
package com.admarvel.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK's state is static, so it is reset here to keep one test's initialize from
        // showing in the next.
        AdMarvelUtils.uninitialize(activity);
        AdMarvelUtils.enableLogging(false);
    }

    /**
     * Runs the call on a separate thread and waits for it, as Unity's script thread would;
     * anything it posts waits until the main looper is idled.
     */
    private static void onUnityThread(Runnable call) throws InterruptedException {
        Thread unity = new Thread(call);
        unity.start();
        unity.join();
    }

    @Test
    public void initializeMapsEachNetworkNameOnTheUiThread() throws Exception {
        Map<String, String> publisherIds = new HashMap<>();
        Map<SDKAdNetwork, String> expected = new EnumMap<>(SDKAdNetwork.class);
        for (SDKAdNetwork network : SDKAdNetwork.values()) {
            publisherIds.put(network.name(), "id-" + network);
            expected.put(network, "id-" + network);
        }
        // Only exact enum names count: "FACEBOOK" maps to the FACEBOOK network, while "facebook"
        // and "UNKNOWN" are expected to be dropped.
        publisherIds.put("facebook", "lower case");
        publisherIds.put("UNKNOWN", "no such network");

        onUnityThread(() -> Utils.initialize(activity, publisherIds));
        // Initialize is posted, so the SDK stays uninitialized until the looper runs.
        assertNull(AdMarvelUtils.getInitializedNetworks());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(expected, AdMarvelUtils.getInitializedNetworks());
        // Initialize also turns SDK logging on.
        assertTrue(AdMarvelUtils.isLoggingEnabled());
    }

    @Test
    public void initializeSkipsTheSdkForNoIdsAndOnlyLogsAnError() {
        // Null or empty ids skip the SDK, yet logging is still turned on.
        Utils.initialize(activity, null);
        Utils.initialize(activity, Collections.<String, String>emptyMap());
        assertNull(AdMarvelUtils.getInitializedNetworks());
        assertTrue(AdMarvelUtils.isLoggingEnabled());

        Map<String, String> nullId = new HashMap<>();
        // A known network with a null id also leaves the SDK uninitialized.
        nullId.put("FACEBOOK", null);
        Utils.initialize(activity, nullId);
        assertNull(AdMarvelUtils.getInitializedNetworks());
    }

    @Test
    public void uninitializeRunsOnTheCallingThread() throws Exception {
        AdMarvelUtils.initialize(activity, Collections.singletonMap(SDKAdNetwork.ADMARVEL, "id"));
        // No looper idle follows, so uninitialize must run directly on the calling thread.
        onUnityThread(() -> Utils.uninitialize(activity));
        assertNull(AdMarvelUtils.getInitializedNetworks());
    }

    @Test
    public void showMessageToastsFromAnyThread() throws Exception {
        // The toast is posted, so the looper is idled before its text and short duration are read.
        onUnityThread(() -> Utils.showMessage(activity, "Ad ready"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad ready", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
