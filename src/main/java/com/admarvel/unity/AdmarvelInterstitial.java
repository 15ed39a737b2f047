/*
 * Wraps one AdMarvel interstitial ad object so that a Unity-side listener can request, show and
 * track interstitial and reward interstitial ads. Each request is posted to the UI thread of a
 * shared static activity. On that thread it installs new SDK listeners that forward every SDK
 * event to the single AdmarvelInterstitialListener. The delivered ad network and ad are cached in
 * fields, so displayInterstitial only has something to show after onReceiveInterstitialAd has
 * fired. When an ad closes, the close callback finishes whichever full-screen activity it last
 * recorded and clears that reference.
 */
package com.admarvel.unity;

import android.app.Activity;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelReward;
import com.admarvel.android.ads.AdMarvelRewardListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoEventListener;
import com.admarvel.android.ads.internal.util.Logging;

import java.util.HashMap;
import java.util.Map;

public class AdmarvelInterstitial {
	/** adMarvelActivity holds a reference to the AdMarvelActivity which is presented when you click on an ad. **/
    private AdMarvelActivity adMarvelActivity;
    
    /** adMarvelVideoActivity holds a reference to the activity which is presented for a video Ad. **/
    private Activity adMarvelVideoActivity;
    
    /** adMarvelInterstitialAds instance of AdMarvelInterstitialAds for interaction with the AdMarvel API. **/
    private AdMarvelInterstitialAds adMarvelInterstitialAds;
    
    /** The activity object passed in the constructor. **/
    private static Activity activity;
    
    private String pubId;
    
    /** Stores the type of ad network that delivered the interstitial. **/
    private AdMarvelUtils.SDKAdNetwork interstitialSdkAdNetwork;
    
    /** Stores the ad which has been delivered. **/
    private AdMarvelAd interstitialAdMarvelAd;
    
    /**
     * Inner class defining the Listener events to be used for your callbacks
     */
    public interface AdmarvelInterstitialListener {

    	//  * Calls onRequestInterstitialAd() when ad request is perform 
    	public void onRequestInterstitialAd();
    	
    	
    	//  * Calls onReceiveInterstitialAd() when Ad is received. Call 
    	//  * displayInterstitial() for displaying the delivered ad.
    	
    	public void onReceiveInterstitialAd();
    	
    	
    	//  * Call onFailedToReceiveInterstitialAd(error) when ad fails to received. 
    	//  * String error contains error info.
    	 
    	public void onFailedToReceiveInterstitialAd(String error);
    	
    	
    	//  * Call onCloseInterstitialAd() when Ad is closed.
    	 
    	public void onCloseInterstitialAd();
    	
    	
    	//  * Call onClickInterstitialAd() when Ad is clicked.
    	 
    	public void onClickInterstitialAd();
    	
    	
    	//  * Call onInterstitialDisplayed() when Ad is displayed
    	 
    	public void onInterstitialDisplayed();
    	
    	/**
    	 * Receives the video event name joined by pipes, for example "NAME|eventName|start", or
    	 * "NAME|null" when the SDK gives no event map.
    	 */
    	public void onAdMarvelVideoEvent(String eventName);
    	
    	/**
    	 * Given the same activity that this class stores so that it can finish it when the ad
    	 * closes.
    	 */
    	public void onAdmarvelActivityLaunched(AdMarvelActivity aActivity);
    	
    	public void onAudioStart();
    	
    	public void onAudioStop();
    	
    	/**
    	 * Fired only after requestRewardInterstitial, because that is the only place a reward
    	 * listener is registered.
    	 */
    	public void onReward(AdMarvelReward reward);
    	
    }
    
    /**
     * Set once in the constructor; every SDK callback installed by the two request methods
     * forwards its event here.
     */
    private AdmarvelInterstitialListener admarvelInterstitialUnityListener;
    
    /**
     * Turns SDK logging on unconditionally, so enableLogging(false) must be called after
     * construction to silence it; the numeric constructor arguments are passed to the SDK as
     * given.
     */
    public AdmarvelInterstitial(Activity activity, AdmarvelInterstitialListener  listener) {
    	AdMarvelUtils.enableLogging(true);
    	Logging.log("Called AdmarvelInterstitialAds() on Android");
    	AdmarvelInterstitial.activity = activity;
    	this.admarvelInterstitialUnityListener = listener;
    	adMarvelInterstitialAds =  new AdMarvelInterstitialAds(activity, 0, 7499117, 65280, 0);
    }
    
    /**
     * Returns at once because the work is posted to the UI thread; any exception thrown there is
     * only logged, so the caller learns the outcome only through the listener callbacks.
     */
    public void requestNewInterstitialAd(final Map<String, Object> targetParams,final String partnerId,
    		final String interstitialSiteId) {
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	Logging.log("Called requestNewInterstitialAd() on Android" + (targetParams != null ? targetParams.size() : 0));
            	try {
	            	Map<String, Object> targetParamsObj = targetParams;
	            	// A null map is replaced with a new empty one so that the plugin version key
	            	// can still be added; a non-null caller map is the same object, so the key is
	            	// also written into the caller's map.
	            	if (targetParamsObj == null) {
	            		targetParamsObj = new HashMap<String, Object>();
	            	}
	            	
	            	// A new SDK listener is built on every request, and all of its callbacks write
	            	// into this instance's shared fields.
	            	adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
	    				@Override
	    				public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitial) {
	    					Logging.log("Called onRequestAd() on Android");
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onRequestInterstitialAd();
	    					}
	    				}
	    				@Override
	    				public void onReceiveInterstitialAd(
	    						AdMarvelUtils.SDKAdNetwork adNetwork,
	    						AdMarvelInterstitialAds adMarvelInterstitial,
	    						AdMarvelAd aAdMarvelAd) {
	    					Logging.log("Called onReceiveInterstitialAd() on Android");
	    					// Cached so that a later displayInterstitial call can hand the same
	    					// network and ad back to the SDK.
	    					interstitialSdkAdNetwork = adNetwork;
	    					interstitialAdMarvelAd = aAdMarvelAd;
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onReceiveInterstitialAd();
	    					}
	    				}
	    				@Override
	    				public void onFailedToReceiveInterstitialAd(
	    						AdMarvelUtils.SDKAdNetwork adNetwork,
	    						AdMarvelInterstitialAds adMarvelInterstitial,
	    						int errorCode,
	    						AdMarvelUtils.ErrorReason errorReason) {
	    					Logging.log("Called onFailedToReceiveInterstitialAd() on Android");
	    					if (admarvelInterstitialUnityListener != null) {
	    						// The SDK error is flattened into one string, for example code 3
	    						// gives "errorCode: 3 errorReason: " followed by the reason's
	    						// toString().
	    						admarvelInterstitialUnityListener.onFailedToReceiveInterstitialAd("errorCode: " + errorCode + " errorReason: " + errorReason.toString());
	    					}
	    				}
	    				@Override
	    				public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitial) {
	    					Logging.log("Called onCloseInterstitialAd() on Android");
	    					// At most one activity is finished per close, and the ad activity wins
	    					// over the video activity; clearing the reference means a second close
	    					// does not finish it again.
	    					if (adMarvelActivity != null) {
		        				Logging.log("adMarvelActivity -: finish");
		        				adMarvelActivity.finish();
		        				adMarvelActivity = null;
	        				} else if (adMarvelVideoActivity != null) {
	        					Logging.log("adMarvelVideoActivity -: finish");
	        					adMarvelVideoActivity.finish();
	        					adMarvelVideoActivity = null;
	        				}
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onCloseInterstitialAd();
	    					}
	    				}
	    				@Override
	    				public void onAdmarvelActivityLaunched(AdMarvelActivity aActivity, AdMarvelInterstitialAds adMarvelInterstitial) {
	    					Logging.log("Called onAdmarvelActivityLaunched() on Android");
	    					adMarvelActivity = aActivity;
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onAdmarvelActivityLaunched(aActivity);
	    					}
	    				}
	    				@Override
	    				public void onClickInterstitialAd(
	    						String action,
	    						AdMarvelInterstitialAds adMarvelInterstitial) {
	    					Logging.log("Called onClickInterstitialAd() on Android");
	    					if (action!=null){
	    						// When the SDK reports a click target, it is written to the
	    						// Android log at error level; the Unity listener is not given it.
	    						Log.e("admarvel", "InterstitialClickUrl: "+action);
	    					}
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onClickInterstitialAd();
	    					}
	    				}
	    				@Override
	    				public void onInterstitialDisplayed(
	    						AdMarvelInterstitialAds adMarvelInterstitial) {
	    					admarvelInterstitialUnityListener.onInterstitialDisplayed();
	    				}
	    			});
	    			adMarvelInterstitialAds.setVideoEventListener(new AdMarvelVideoEventListener() {

	    				@Override
	    				public void onAudioStop() {
	    					admarvelInterstitialUnityListener.onAudioStop();
	    					}
	    				
	    				@Override
	    				public void onAudioStart() {
	    					admarvelInterstitialUnityListener.onAudioStart();
	    					}

	    					@Override
	    					public void onAdMarvelVideoEvent(
	    							AdMarvelUtils.AdMarvelVideoEvents adMarvelVideoEvents, Map<String, String> eventMap) {
	    						Logging.log("onAdMarvelVideoEvent on Android " + adMarvelVideoEvents.name());
	    						// When eventMap is null, the variable stays null and string
	    						// concatenation turns it into the text "null".
	    						String eventKeyandValue = null;
	                            if (eventMap != null) {
	                            	eventKeyandValue = "eventName|";
	                            	eventKeyandValue += eventMap.get("eventName");
	                            }
	    						// Example: event NAME with eventName "start" in the map gives
	    						// "NAME|eventName|start".
	    						admarvelInterstitialUnityListener.onAdMarvelVideoEvent(adMarvelVideoEvents.name()+"|"+eventKeyandValue);
	    						
	    					}
	    				});
	    				// Tags the request with the plugin version held in Utils.Version.
	    				targetParamsObj.put("ADM_UNITY_PLUGIN_VER",Utils.Version);
	    				// The shared static activity is passed twice, once in each of two argument
	    				// positions of the SDK call.
	    				adMarvelInterstitialAds.requestNewInterstitialAd(AdmarvelInterstitial.activity, targetParamsObj, partnerId, interstitialSiteId, AdmarvelInterstitial.activity);
	    				
            	} catch (Exception e) {
            		Logging.log(Log.getStackTraceString(e));
            	}
			}
        });
    }
    

    /**
     * Follows the same steps as requestNewInterstitialAd but also registers a reward listener,
     * passes rewardParams through unchanged, and replaces a null target map only after the
     * listeners have been installed.
     */
    public void requestRewardInterstitial(final Map<String, Object> targetParams,final String partnerId,
    		final String rewardInterstitialSiteId,final Map<String, String> rewardParams) {
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	Logging.log("Called requestRewardInterstitial() on Android");
            	try {
	            	Map<String, Object> targetParamsObj = targetParams;
	            	
	            	
	    			adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

	    				@Override
	    				public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
	    					Logging.log("Called onRequestInterstitialAd() on Android");
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onRequestInterstitialAd();
	    					}
	    				}

	    				@Override
	    				public void onReceiveInterstitialAd(
	    						AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
	    						AdMarvelInterstitialAds adMarvelInterstitialAd,
	    						AdMarvelAd aAdMarvelAd) {
	    					Logging.log("Called onReceiveInterstitialAd() on Android");
	    					interstitialSdkAdNetwork = sdkAdNetwork;
	    					interstitialAdMarvelAd = aAdMarvelAd;
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onReceiveInterstitialAd();
	    					}
	    				}

	    				@Override
	    				public void onFailedToReceiveInterstitialAd(
	    						AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
	    						AdMarvelInterstitialAds adMarvelInterstitialAd,
	    						int errorCode,
	    						AdMarvelUtils.ErrorReason aErrorReason) {
	    					Logging.log("Called onFailedToReceiveInterstitialAd() on Android");
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onFailedToReceiveInterstitialAd("errorCode: " + errorCode + " errorReason: " + aErrorReason.toString());
	    					}
	    				}

	    				@Override
	    				public void onCloseInterstitialAd(
	    						AdMarvelInterstitialAds adMarvelInterstitialAd) {
	    					Logging.log("Called onCloseInterstitialAd() on Android");
	    					if (adMarvelActivity != null) {
		        				Logging.log("adMarvelActivity -: finish");
		        				adMarvelActivity.finish();
		        				adMarvelActivity = null;
	        				} else if (adMarvelVideoActivity != null) {
	        					Logging.log("adMarvelVideoActivity -: finish");
	        					adMarvelVideoActivity.finish();
	        					adMarvelVideoActivity = null;
	        				}
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onCloseInterstitialAd();
	    					}
	    				}

	    				@Override
	    				public void onAdmarvelActivityLaunched(
	    						AdMarvelActivity aActivity,
	    						AdMarvelInterstitialAds adMarvelInterstitialAds) {
	    					Logging.log("Called onAdmarvelActivityLaunched() on Android");
	    					adMarvelActivity = aActivity;
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onAdmarvelActivityLaunched(aActivity);
	    					}
	    				}

	    				@Override
	    				public void onClickInterstitialAd(
	    						String action,
	    						AdMarvelInterstitialAds adMarvelInterstitialAds) {
	    					Logging.log("Called onClickInterstitialAd() on Android");
	    					if (action!=null){
	    						Log.e("admarvel", "InterstitialClickUrl: "+action);
	    					}
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onClickInterstitialAd();
	    					}
	    				}

	    				@Override
	    				public void onInterstitialDisplayed(
	    						AdMarvelInterstitialAds adMarvelInterstitialAds) {
	    					Logging.log("Called onInterstitialDisplayed() on Android");
	    					if (admarvelInterstitialUnityListener != null) {
	    						admarvelInterstitialUnityListener.onInterstitialDisplayed();
	    					}
	    				}
	    			});
	    			adMarvelInterstitialAds.setVideoEventListener(new AdMarvelVideoEventListener() {
	    				
	    				@Override
	    				public void onAudioStop() {
	    					admarvelInterstitialUnityListener.onAudioStop();
	    					}
	    				
	    				@Override
	    				public void onAudioStart() {
	    					admarvelInterstitialUnityListener.onAudioStart();
	    					}

	    					@Override
	    					public void onAdMarvelVideoEvent(
	    							AdMarvelUtils.AdMarvelVideoEvents adMarvelVideoEvents, Map<String, String> eventMap) {
	    						Logging.log("onAdMarvelVideoEvent on Android " + adMarvelVideoEvents.name());
	    						String eventKeyandValue = null;
	                            if (eventMap != null) {
	                            	eventKeyandValue = "eventName|";
	                            	eventKeyandValue += eventMap.get("eventName");
	                            }
	    						admarvelInterstitialUnityListener.onAdMarvelVideoEvent(adMarvelVideoEvents.name()+"|"+eventKeyandValue);
	    						
	    					}
	    				});
	    			
	    			// Called on the class, not on the instance, so the reward listener is
	    			// registered at class level and rewards go to whichever wrapper made the most
	    			// recent reward request.
	    			AdMarvelInterstitialAds.setRewardListener(new AdMarvelRewardListener()  {

						@Override
						public void onReward(AdMarvelReward reward) {
							Logging.log("Called onReward() on Android");
							if (admarvelInterstitialUnityListener != null) {
								admarvelInterstitialUnityListener.onReward(reward);
							}
							
						}

						
						
					});

	            	// Checked here, before the version key is put, so a null map cannot cause an
	            	// exception on the following line.
	            	if (targetParamsObj == null) {
	            		targetParamsObj = new HashMap<String, Object>();
	            	}
	            	targetParamsObj.put("ADM_UNITY_PLUGIN_VER",Utils.Version);
	            	adMarvelInterstitialAds.requestRewardInterstitial(AdmarvelInterstitial.activity, targetParamsObj, partnerId, rewardInterstitialSiteId, rewardParams);
	    			
            	} catch (Exception e) {
            		Logging.log(Log.getStackTraceString(e));
            	}
			}
        });
    }
    
    /**
     * Uses the network and ad cached by the most recent onReceiveInterstitialAd; before any ad is
     * received, both values passed to the SDK are null.
     */
    public void displayInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Logging.log("Called hide() on Android");
					adMarvelInterstitialAds.displayInterstitial(activity, interstitialSdkAdNetwork, pubId, interstitialAdMarvelAd);
			}
		});
	}


	/**
	 * Only writes a log line.
	 */
	public void start() {
		Logging.log("Called start() on Android");
		
    }
	
	/**
	 * Posted to the UI thread like the requests, and passes the shared static activity to the
	 * SDK's uninitialize call.
	 */
	public void destroy () {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Logging.log("Called destroy() on Android");
				AdMarvelUtils.uninitialize(activity);
			}
		});
	}
	/**
	 * Runs on the caller's thread and sets SDK logging directly, so it can override the logging
	 * that the constructor turned on.
	 */
	public void enableLogging(Boolean enableLoggingFlag) {
		Logging.log("Called enableLogging() on Android");
		AdMarvelUtils.enableLogging(enableLoggingFlag);
	}
	
    /**
     * This and the following setters and getters delegate straight to the SDK object on the
     * calling thread, without posting to the UI thread.
     */
    public void setAdMarvelBackgroundColor(int backgroundColor) {
		adMarvelInterstitialAds.setAdMarvelBackgroundColor(backgroundColor);
	}
	
	public void setEnableAutoScaling(Boolean enableAutoScaling) {
		adMarvelInterstitialAds.setEnableAutoScaling(enableAutoScaling);
	}
	
	public void setTextBackgroundColor(int textBackgroundColor) {
		adMarvelInterstitialAds.setTextBackgroundColor(textBackgroundColor);
	}

	public void setEnableClickRedirect(boolean enableClickRedirect) {
		adMarvelInterstitialAds.setEnableClickRedirect(enableClickRedirect);
	}
	public int getAdMarvelBackgroundColor() {
		return adMarvelInterstitialAds.getAdMarvelBackgroundColor();
	}
	
	public int getTextBackgroundColor() {
		return adMarvelInterstitialAds.getTextBackgroundColor();
	}

	public boolean getEnableClickRedirect() {
		return adMarvelInterstitialAds.getEnableClickRedirect();
	}

}
