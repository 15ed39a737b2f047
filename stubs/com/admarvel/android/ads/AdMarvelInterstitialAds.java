// Stand-in for the ad SDK's interstitial (not the real SDK): shows no ad and makes no network call. A request
// answers at once on the calling thread; displaying a received ad reports it displayed; the settings are kept.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {

        void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds);

        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                                     AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd);

        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
                                             AdMarvelInterstitialAds adMarvelInterstitialAds, int errorCode,
                                             AdMarvelUtils.ErrorReason errorReason);

        void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds);

        void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds adMarvelInterstitialAds);

        void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds adMarvelInterstitialAds);

        void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds);
    }

    private static AdMarvelRewardListener rewardListener;

    private AdMarvelInterstitialAdListener listener;
    private AdMarvelVideoEventListener videoEventListener;
    private Map<String, Object> targetParams;
    private String partnerId;
    private String siteId;
    private Map<String, String> rewardParams;

    private int backgroundColor;
    private boolean autoScaling;
    private int textBackgroundColor;
    private boolean enableClickRedirect;

    public AdMarvelInterstitialAds(Context context, int a, int b, int c, int d) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setVideoEventListener(AdMarvelVideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public static void setRewardListener(AdMarvelRewardListener listener) {
        rewardListener = listener;
    }

    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId,
                                         String siteId, Activity activity) {
        request(targetParams, partnerId, siteId, null);
    }

    public void requestRewardInterstitial(Context context, Map<String, Object> targetParams, String partnerId,
                                          String siteId, Map<String, String> rewardParams) {
        request(targetParams, partnerId, siteId, rewardParams);
    }

    private void request(Map<String, Object> targetParams, String partnerId, String siteId,
                         Map<String, String> rewardParams) {
        this.targetParams = targetParams;
        this.partnerId = partnerId;
        this.siteId = siteId;
        this.rewardParams = rewardParams;
        listener.onRequestInterstitialAd(this);
        if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(siteId)) {
            listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, new AdMarvelAd());
        } else {
            listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, 400,
                    AdMarvelUtils.ErrorReason.MISSING_PARTNER_OR_SITE_ID);
        }
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String pubId,
                                    AdMarvelAd adMarvelAd) {
        if (adMarvelAd != null) {
            listener.onInterstitialDisplayed(this);
        }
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

    public boolean getEnableClickRedirect() {
        return enableClickRedirect;
    }

    public void setEnableClickRedirect(boolean enableClickRedirect) {
        this.enableClickRedirect = enableClickRedirect;
    }

    // Plain reads for tests: what reached the interstitial.

    public static AdMarvelRewardListener getRewardListener() {
        return rewardListener;
    }

    public AdMarvelInterstitialAdListener getListener() {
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

    public Map<String, String> getRewardParams() {
        return rewardParams;
    }
}
