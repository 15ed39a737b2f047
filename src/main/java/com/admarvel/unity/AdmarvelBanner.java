/*
 * Wraps one AdMarvelView banner so a caller can build it from a size string, request ads into one
 * of seven screen positions, drive its lifecycle and tune its settings. requestNewAd does its work
 * on the UI thread. It installs listeners that forward each SDK callback to an AdmarvelListener as
 * a no-argument call or a single string. It then attaches or repositions the view on the
 * activity's content root and starts the request. start, resume, pause, show, hide and destroy
 * also run on the UI thread and skip a null view, while the setters and getters call the view
 * directly on the caller's thread. The activity is held in a static field that all instances
 * share.
 */
package com.admarvel.unity;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoEventListener;
import com.admarvel.android.ads.AdMarvelView;
import com.admarvel.android.ads.AdSize;
import com.admarvel.android.ads.internal.util.Logging;

import java.util.HashMap;
import java.util.Map;

public class AdmarvelBanner {

    /**
     * Static, so it is shared by every AdmarvelBanner: each constructor overwrites it, and all
     * instances post their UI work to, and pass along, the activity from the most recent
     * construction.
     */
    private static Activity activity;
    /**
     * Stays null when the constructor's call fails; only the runnable-based lifecycle methods test
     * for null before using it.
     */
    private AdMarvelView adMarvelView;
    private String mAdSize;
    /**
     * Read when each callback fires, not captured at request time, so a listener swapped in by
     * setAdMarvelListener receives callbacks from a request already in flight; null silences all
     * forwarding.
     */
    private AdmarvelListener admarvelUnityListener;

    public AdmarvelBanner(final Activity activity,     AdmarvelListener admarvelUnityListener,String adSize) {
        Logging.log("Called AdmarvelBannerAds() on Android");

        AdmarvelBanner.activity = activity;
        this.admarvelUnityListener = admarvelUnityListener;
        this.mAdSize = adSize;

        // Any exception from parsing the size string or building the view is printed and
        // swallowed, so the constructor still returns, with adMarvelView left null.
        try{
           adMarvelView = new AdMarvelView(AdmarvelBanner.activity, AdSize.parseAdSize(mAdSize));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    public void requestNewAd(final Map<String, Object> targetParams, final String partnerId,
                             final String siteId, final int adPosition){

        // Listener setup, view attachment and the request all run inside this runnable.
        // runOnUiThread runs it at once when already on the UI thread and posts it otherwise, in
        // which case requestNewAd returns before the ad is requested.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 Logging.log("Called requestNewAd() on Android" + (targetParams != null ? targetParams.size() : 0));
                try {

                    // Same reference as the caller's map, not a copy, so the version key put below
                    // lands in the caller's own map when one was passed.
                    Map<String, Object> targetParamsObj = targetParams;
                    // Installed again on every request, replacing whatever listener this view had;
                    // each callback only logs and forwards, passing no data except the error text.
                    adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {
                        @Override
                        public void onRequestAd(AdMarvelView adMarvelView) {
                            Logging.log("Called onRequestAd() on Android");
                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onRequestAd();
                            }
                        }

                        @Override
                        public void onReceiveAd(AdMarvelView adMarvelView) {

                             Logging.log("Called onReceiveAd() on Android");
                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onReceiveAd();
                            }

                        }

                        @Override
                        public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
                             Logging.log("Called onFailedToReceiveAd() on Android");
                            if(admarvelUnityListener != null) {
                                // Flattened into one string; for example, code 3 with a reason
                                // whose toString is R gives errorCode: 3 errorReason: R.
                                admarvelUnityListener.onFailedToReceiveAd("errorCode: "+errorCode + " errorReason: "+errorReason.toString());
                            }
                        }

                        @Override
                        public void onExpand(AdMarvelView adMarvelView) {

                             Logging.log("Called onExpand() on Android");
                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onExpand();
                            }

                        }

                        @Override
                        public void onClose(AdMarvelView adMarvelView) {

                             Logging.log("Called onClose() on Android");
                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onClosedAd();
                            }


                        }

                        @Override
                        public void onClickAd(AdMarvelView adMarvelView, String clickUrl) {
                             Logging.log("Called onClickAd() on Android");
                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onClickedAd();
                            }
                        }
                    });

                    // Audio start and stop are forwarded without logging; only the generic video
                    // event below carries data to the listener.
                    adMarvelView.setVideoEventListener(new AdMarvelVideoEventListener() {
                        @Override
                        public void onAudioStop() {

                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onAudioStop();
                            }
                        }

                        @Override
                        public void onAudioStart() {

                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onAudioStart();
                            }
                        }

                        @Override
                        public void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents adMarvelVideoEvent, Map<String, String> customEventParams) {
                            Logging.log("onAdMarvelVideoEvent on Android " + adMarvelVideoEvent.name());


                            // The payload is the event's enum name, a bar, then this value. With
                            // params mapping eventName to play and an event named E, the listener
                            // gets E|eventName|play. A map lacking eventName gives
                            // E|eventName|null, and null params leave this null, which
                            // concatenation renders as text, giving E|null.
                            String eventKeyandValue = null;

                            if(customEventParams != null){
                                eventKeyandValue = "eventName|";
                                eventKeyandValue += customEventParams.get("eventName");

                            }

                            if(admarvelUnityListener != null) {
                                admarvelUnityListener.onAdMarvelVideoEvent(adMarvelVideoEvent.name() +"|"+ eventKeyandValue);
                            }

                        }
                    });

                    // Full width and content height; only gravity varies with adPosition, and any
                    // value outside 0 to 6 matches no case and keeps the gravity this constructor
                    // set.
                    final FrameLayout.LayoutParams adMarveladParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // adPosition: 0-2 top row, 3 center, 4-6 bottom row (left, center, right)
                    switch (adPosition) {
                        case 0:
                            adMarveladParams.gravity = Gravity.TOP | Gravity.LEFT;
                            break;
                        case 1:
                            adMarveladParams.gravity = Gravity.TOP | Gravity.CENTER;
                            break;
                        case 2:
                            adMarveladParams.gravity = Gravity.TOP | Gravity.RIGHT;
                            break;
                        case 3:
                            adMarveladParams.gravity = Gravity.CENTER;
                            break;
                        case 4:
                            adMarveladParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            break;
                        case 5:
                            adMarveladParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                            break;
                        case 6:
                            adMarveladParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            break;
                    }

                    // The view is attached to the activity's content root on top of the existing
                    // layout. This has to happen on the UI thread, which is why the whole block is
                    // posted. A later request on the same banner keeps the view and moves it.
                    if (adMarvelView.getParent() == null) {
                        activity.addContentView(adMarvelView, adMarveladParams);
                    } else {
                        adMarvelView.setLayoutParams(adMarveladParams);
                    }

                    // A null map is replaced so the plugin version can still be sent as a
                    // targeting parameter under ADM_UNITY_PLUGIN_VER.
                    if (targetParamsObj == null) {
                        targetParamsObj = new HashMap<String, Object>();
                    }
                    targetParamsObj.put("ADM_UNITY_PLUGIN_VER", Utils.Version);
                    adMarvelView.requestNewAd(targetParamsObj, partnerId, siteId, activity);
                }
                catch (Exception ex){
                    // Any exception in setup or the request, including one from a null
                    // adMarvelView, is only logged with its stack trace and never reaches the
                    // listener; onFailedToReceiveAd fires only from the SDK callback.
                    Logging.log(Log.getStackTraceString(ex));

                }



            }
        });
    }


    /**
     * start, resume, pause and destroy forward to the view's lifecycle methods on the UI thread
     * with the shared activity; a null view makes each a no-op.
     */
    public void start(){

        Logging.log("Called start() on Android");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logging.log("Called resume() on Android");
                if(adMarvelView != null)
                    adMarvelView.start(activity);


            }
        });

    }


    public void resume(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logging.log("Called resume() on Android");
                if(adMarvelView != null)
                adMarvelView.resume(activity);


            }
        });

    }

    public void pause(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logging.log("Called pause() on Android");
                if(adMarvelView != null)
                adMarvelView.pause(activity);


            }
        });

    }


    /**
     * show and hide change visibility only. GONE drops the view from layout so the content beneath
     * regains its space, while the view stays attached and can be shown again without a new
     * request.
     */
    public void show(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logging.log("Called show() on Android");
                if(adMarvelView != null)
                adMarvelView.setVisibility(View.VISIBLE);


            }
        });

    }


    public void hide(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logging.log("Called hide() on Android");
                if(adMarvelView != null)
                adMarvelView.setVisibility(View.GONE);


            }
        });

    }

    /**
     * Only calls the view's cleanup; the view remains attached to the content root and referenced
     * by the field.
     */
    public void destroy(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logging.log("Called destroy() on Android");
                if(adMarvelView != null)
                adMarvelView.cleanup();


            }
        });

    }

    /**
     * A static, SDK-wide switch, not tied to this banner's view.
     */
    public void enableLogging(Boolean enableLoggingFlag){
        Logging.log("Called enableLogging() on Android");
        AdMarvelUtils.enableLogging(enableLoggingFlag);
    }

    /**
     * Forwarding switches to the new listener from the next callback on; null stops forwarding
     * without touching the listeners installed on the view.
     */
    public void setAdMarvelListener(AdmarvelListener admarvelUnityListener){
        Logging.log("Called setAdMarvelListener() on Android");
        this.admarvelUnityListener = admarvelUnityListener;
    }

    /**
     * From here down, every call goes straight to the view on the caller's thread with no null
     * check, so each needs a view the constructor built successfully.
     */
    public boolean isAdExpanded(){

        return adMarvelView.isAdExpanded();
    }


    public boolean isAdFetchedModel(){

        return adMarvelView.isAdFetchedModel();
    }


    public void setDisableAnimation(boolean disableAnimation){

        adMarvelView.setDisableAnimation(disableAnimation);
    }

    public void setDisableSDKImpressionTracking(boolean disableSDKImpressionTracking){

        adMarvelView.setDisableSDKImpressionTracking(disableSDKImpressionTracking);

    }

    public void setAdmarvelWebViewAsSoftwareLayer(boolean setSoftwareLayerFlag){

        adMarvelView.setAdmarvelWebViewAsSoftwareLayer(setSoftwareLayerFlag);

    }

    /**
     * Static call on AdMarvelView, so it applies at class level rather than to this banner's view.
     */
    public void setEnableHardwareAcceleration(boolean enableHardwareAccelerationFlag){

        AdMarvelView.setEnableHardwareAcceleration(enableHardwareAccelerationFlag);

    }


    public void setEnableFitToScreenForTablets(boolean enableFitToScreenForTablets){

        adMarvelView.setEnableFitToScreenForTablets(enableFitToScreenForTablets);

    }

    public void setAdContainerWidth(int adContainerWidth){

        adMarvelView.setAdContainerWidth(adContainerWidth);

    }


    public void setAdMarvelBackgroundColor(int backgroundColor){

        adMarvelView.setAdMarvelBackgroundColor(backgroundColor);

    }

    public void setEnableAutoScaling(Boolean enableAutoScaling){

        adMarvelView.setEnableAutoScaling(enableAutoScaling);

    }

    public void setTextBackgroundColor(int textBackgroundColor){

        adMarvelView.setTextBackgroundColor(textBackgroundColor);

    }

    /**
     * Unlike the other setters, this one logs the flag before applying it.
     */
    public void setEnableClickRedirect(boolean enableClickRedirect){
     Logging.log("EnableClickredirect:-"+enableClickRedirect);
        adMarvelView.setEnableClickRedirect(enableClickRedirect);

    }





    public int getAdMarvelBackgroundColor(){

       return adMarvelView.getAdMarvelBackgroundColor();

    }

    public  int getTextBackgroundColor(){

         return adMarvelView.getTextBackgroundColor();

    }

    public boolean isDisableAnimation(){

        return adMarvelView.isDisableAnimation();
    }

    public boolean isEnableFitToScreenForTablets(){

        return adMarvelView.isEnableFitToScreenForTablets();
    }

    public boolean isAutoScalingEnabled(){

        return adMarvelView.isAutoScalingEnabled();
    }

    public boolean isEnableClickRedirect(){

        return adMarvelView.isEnableClickRedirect();

    }

    public int getTextFontColor(){

        return adMarvelView.getTextFontColor();
    }

    public  int getTextBorderColor(){

        return adMarvelView.getTextBorderColor();
    }

    /**
     * Sets the view's ad fetched model, the value read by isAdFetchedModel.
     */
    public void enableAdFetchedModel(boolean isAdFetchedModel){

        adMarvelView.setAdFetchedModel(isAdFetchedModel);

    }

    public boolean isPostitialView(){

        return adMarvelView.isPostitialView();
    }

    public void setPostitialView(boolean isPostitialView){

        adMarvelView.setPostitialView(isPostitialView);

    }

    public void setTextFontColor(int textFontColor){

        adMarvelView.setTextFontColor(textFontColor);

    }

    public void setTextBorderColor(int textBorderColor){

        adMarvelView.setTextBorderColor(textBorderColor);

    }



    /**
     * Receives every forwarded event: onFailedToReceiveAd gets the combined errorCode and
     * errorReason text, onAdMarvelVideoEvent gets the bar-separated event name and eventName pair,
     * and the rest carry no arguments.
     */
    public interface AdmarvelListener {

        public void onRequestAd();

        public void onReceiveAd();

        public void onFailedToReceiveAd(String errorMessage);

        public void onExpand();

        public void onClosedAd();

        public void onClickedAd();

        public void onAdMarvelVideoEvent(String eventData);

        public void onAudioStop();

        public void onAudioStart();
    }



}
