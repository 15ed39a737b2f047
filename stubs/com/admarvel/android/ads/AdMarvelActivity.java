// Stand-in for the ad SDK's ad activity (not the real SDK): a plain activity.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
