/*
 * Static helpers for the plugin: starting the AdMarvel SDK with per-network publisher IDs,
 * stopping it, and showing a short toast. initialize and showMessage post their work to the
 * activity's UI thread, while uninitialize runs on the caller's thread. initialize relies on
 * getAdMarvelPublisherIds to turn string keys into the SDK's network enum before passing the
 * result on.
 */
package com.admarvel.unity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.internal.util.Logging;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Utils{
	 /**
	  * Sent with every banner and interstitial request under the ADM_UNITY_PLUGIN_VER target key.
	  */
	 static final String Version = "3.3.0";
	/**
	 * When the map is null or empty, the SDK is not initialized at all, though logging is still
	 * switched on; exceptions are only logged.
	 */
	public static void initialize(final Activity activity, final Map<String, String> publisherIds) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	Logging.log("Calling initialize() on Android");
            	AdMarvelUtils.enableLogging(true);
        		try {
    	        	if (publisherIds != null && publisherIds.size() > 0) {
    	                // This result is never null, because the map was checked as non-empty; it
    	                // is empty when none of the keys are recognized.
    	                Map<AdMarvelUtils.SDKAdNetwork, String> adUnitIds = getAdMarvelPublisherIds(publisherIds);
    	                AdMarvelUtils.initialize(activity, adUnitIds);
    	            }
        		} catch (Exception e) {
            		Logging.log(Log.getStackTraceString(e));
            	}
			}
        });
    }
	
	/**
	 * Runs on the calling thread and, unlike initialize, has no try/catch.
	 */
	public static void uninitialize(Activity activity) {
		Logging.log("Calling uninitialize() on Android");
		AdMarvelUtils.uninitialize(activity);
    }
	
	/**
	 * Posted to the UI thread so it can be called from any thread; the message is shown for
	 * Toast.LENGTH_SHORT.
	 */
	public static void showMessage(final Activity activity, final String message){
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
		});
	}
	
	/**
	 * Maps each exact, case-sensitive key name to the SDK network enum of the same name and skips
	 * unknown keys without error; a null value for a recognized key throws when toString() is
	 * called, and initialize's catch block logs that exception.
	 */
	private static Map<AdMarvelUtils.SDKAdNetwork, String> getAdMarvelPublisherIds(
			Map<String, String> publisherIds) {
		Map<AdMarvelUtils.SDKAdNetwork, String> adMarvelPublisherIds = null;
		if (publisherIds != null && publisherIds.size() > 0) {
			adMarvelPublisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
			Set<String> keys = publisherIds.keySet();

			for (String key : keys) {
				// Every key is written to the log at error level, including keys that are then
				// ignored.
				Log.e("initialize calling ", "on android key= "+key);
			
				if ("RHYTHM".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.RHYTHM,
							publisherIds.get(key).toString());
				} else if ("MILLENNIAL".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.MILLENNIAL,
							publisherIds.get(key).toString());
				} else if ("ADMARVEL".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.ADMARVEL,
							publisherIds.get(key).toString());
				} else if ("AMAZON".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.AMAZON,
							publisherIds.get(key).toString());
				} else if ("ADCOLONY".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.ADCOLONY,
							publisherIds.get(key).toString());
				} else if ("GOOGLEPLAY".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.GOOGLEPLAY,
							publisherIds.get(key).toString());
				} else if ("FACEBOOK".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.FACEBOOK,
							publisherIds.get(key).toString());
				} else if ("INMOBI".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.INMOBI,
							publisherIds.get(key).toString());
				} else if ("HEYZAP".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.HEYZAP,
							publisherIds.get(key).toString());
				} else if ("UNITYADS".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.UNITYADS,
							publisherIds.get(key).toString());
				} else if ("YUME".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.YUME,
							publisherIds.get(key).toString());
				} else if ("VUNGLE".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.VUNGLE,
							publisherIds.get(key).toString());
				} else if ("CHARTBOOST".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.CHARTBOOST,
							publisherIds.get(key).toString());
				}
				else if ("VERVE".equals(key)) {
					adMarvelPublisherIds.put(
							AdMarvelUtils.SDKAdNetwork.VERVE,
							publisherIds.get(key).toString());
				}
			}
		} else {
			// Returns null for null or empty input; a non-empty map always yields a map, which may
			// be empty.
			return null;
		}

		return adMarvelPublisherIds;
	}
}
