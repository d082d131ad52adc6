package com.dalvevo.diamondtips.firegame;

import android.content.Context;
import android.content.res.Configuration;

public final class GalleryTypeResolver {

    /**
     * The screen size class (small, normal, large or xlarge) that the gallery is shown on.
     */
    public static int resolve(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
