// Stand-in for the ad SDK's reward callback (not the real SDK).
package com.admarvel.android.ads;

public interface AdMarvelRewardListener {

    void onReward(AdMarvelReward reward);
}
