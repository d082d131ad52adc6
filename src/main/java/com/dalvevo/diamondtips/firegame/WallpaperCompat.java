package com.dalvevo.diamondtips.firegame;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo reaches the wallpaper on platforms without the usual "set as" chooser.
 */
public final class WallpaperCompat {

    /**
     * The ATTACH_DATA chooser is asked for before API 9 only; Eclair's gallery already answers it.
     */
    public static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Where the chooser can't start, no other handler is known without a Context, so the screens
     * set the wallpaper themselves.
     */
    public static boolean hasFallbackHandler() {
        return false;
    }

    public static void openFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
