// Stand-in for the ad SDK's reward (not the real SDK): a plain object.
package com.admarvel.android.ads;

public class AdMarvelReward {
}
