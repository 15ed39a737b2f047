// Stand-in for the ad SDK's banner view (not the real SDK): shows no ad and makes no network call. A request
// answers at once on the calling thread; the settings are kept and read back; lifecycle calls are recorded.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdMarvelView extends View {

    public interface AdMarvelViewListener {

        void onRequestAd(AdMarvelView adMarvelView);

        void onReceiveAd(AdMarvelView adMarvelView);

        void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason);

        void onExpand(AdMarvelView adMarvelView);

        void onClose(AdMarvelView adMarvelView);

        void onClickAd(AdMarvelView adMarvelView, String clickUrl);
    }

    private static boolean enableHardwareAcceleration;

    private final AdSize adSize;
    private final List<String> lifecycleCalls = new ArrayList<String>();
    private AdMarvelViewListener listener;
    private AdMarvelVideoEventListener videoEventListener;
    private Map<String, Object> targetParams;
    private String partnerId;
    private String siteId;

    private boolean adExpanded;
    private boolean adFetchedModel;
    private boolean disableAnimation;
    private boolean disableSDKImpressionTracking;
    private boolean webViewAsSoftwareLayer;
    private boolean enableFitToScreenForTablets;
    private int adContainerWidth;
    private int backgroundColor;
    private boolean autoScaling;
    private int textBackgroundColor;
    private boolean enableClickRedirect;
    private int textFontColor;
    private int textBorderColor;
    private boolean postitialView;

    public AdMarvelView(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(AdMarvelViewListener listener) {
        this.listener = listener;
    }

    public void setVideoEventListener(AdMarvelVideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
        this.targetParams = targetParams;
        this.partnerId = partnerId;
        this.siteId = siteId;
        listener.onRequestAd(this);
        if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(siteId)) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this, 400, AdMarvelUtils.ErrorReason.MISSING_PARTNER_OR_SITE_ID);
        }
    }

    public void start(Activity activity) {
        lifecycleCalls.add("start");
    }

    public void resume(Activity activity) {
        lifecycleCalls.add("resume");
    }

    public void pause(Activity activity) {
        lifecycleCalls.add("pause");
    }

    public void cleanup() {
        lifecycleCalls.add("cleanup");
    }

    public static void setEnableHardwareAcceleration(boolean enable) {
        enableHardwareAcceleration = enable;
    }

    public static boolean isEnableHardwareAcceleration() {
        return enableHardwareAcceleration;
    }

    public boolean isAdExpanded() {
        return adExpanded;
    }

    public boolean isAdFetchedModel() {
        return adFetchedModel;
    }

    public void setAdFetchedModel(boolean adFetchedModel) {
        this.adFetchedModel = adFetchedModel;
    }

    public boolean isDisableAnimation() {
        return disableAnimation;
    }

    public void setDisableAnimation(boolean disableAnimation) {
        this.disableAnimation = disableAnimation;
    }

    public boolean isDisableSDKImpressionTracking() {
        return disableSDKImpressionTracking;
    }

    public void setDisableSDKImpressionTracking(boolean disableSDKImpressionTracking) {
        this.disableSDKImpressionTracking = disableSDKImpressionTracking;
    }

    public boolean isAdmarvelWebViewAsSoftwareLayer() {
        return webViewAsSoftwareLayer;
    }

    public void setAdmarvelWebViewAsSoftwareLayer(boolean softwareLayer) {
        this.webViewAsSoftwareLayer = softwareLayer;
    }

    public boolean isEnableFitToScreenForTablets() {
        return enableFitToScreenForTablets;
    }

    public void setEnableFitToScreenForTablets(boolean enableFitToScreenForTablets) {
        this.enableFitToScreenForTablets = enableFitToScreenForTablets;
    }

    public int getAdContainerWidth() {
        return adContainerWidth;
    }

    public void setAdContainerWidth(int adContainerWidth) {
        this.adContainerWidth = adContainerWidth;
    }

    public int getAdMarvelBackgroundColor() {
        return backgroundColor;
    }

    public void setAdMarvelBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isAutoScalingEnabled() {
        return autoScaling;
    }

    public void setEnableAutoScaling(boolean autoScaling) {
        this.autoScaling = autoScaling;
    }

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public boolean isEnableClickRedirect() {
        return enableClickRedirect;
    }

    public void setEnableClickRedirect(boolean enableClickRedirect) {
        this.enableClickRedirect = enableClickRedirect;
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public int getTextBorderColor() {
        return textBorderColor;
    }

    public void setTextBorderColor(int textBorderColor) {
        this.textBorderColor = textBorderColor;
    }

    public boolean isPostitialView() {
        return postitialView;
    }

    public void setPostitialView(boolean postitialView) {
        this.postitialView = postitialView;
    }

    // Plain reads for tests: what reached the view.

    public AdSize getAdSize() {
        return adSize;
    }

    public AdMarvelViewListener getListener() {
        return listener;
    }

    public AdMarvelVideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public Map<String, Object> getTargetParams() {
        return targetParams;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getSiteId() {
        return siteId;
    }

    public List<String> getLifecycleCalls() {
        return lifecycleCalls;
    }
}
