// Stand-in for the ad SDK's video event callback (not the real SDK).
package com.admarvel.android.ads;

import java.util.Map;

public interface AdMarvelVideoEventListener {

    void onAudioStart();

    void onAudioStop();

    void onAdMarvelVideoEvent(AdMarvelUtils.AdMarvelVideoEvents adMarvelVideoEvent, Map<String, String> customEventParams);
}
