// Stand-in for the ad SDK's delivered ad (not the real SDK): a plain object.
package com.admarvel.android.ads;

public class AdMarvelAd {
}
