package com.dalvevo.diamondtips.firegame;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: the ad area stays empty.
 */
public final class AdBanner {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
