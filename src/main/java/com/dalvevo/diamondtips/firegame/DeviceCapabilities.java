package com.dalvevo.diamondtips.firegame;

import android.os.Build;

public final class DeviceCapabilities {

    /**
     * Amazon's Kindle Fire tablets keep the wallpaper to themselves: apps can't set it there.
     */
    public static boolean isWallpaperDisabled() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("Kindle");
    }
}
