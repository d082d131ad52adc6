package com.dalvevo.diamondtips.firegame;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: waits for the work that the screens hand to background threads.
 */
final class Screens {

    /**
     * Waits until every thumbnail in the grid shows its photo, or five seconds pass; returns how
     * many do.
     */
    static int awaitThumbnails(RecyclerView grid) throws InterruptedException {
        int loaded = 0;
        for (int tries = 0; tries < 500 && (loaded = loaded(grid)) < grid.getChildCount(); tries++)
            Thread.sleep(10);
        return loaded;
    }

    private static int loaded(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null)
                loaded++;
        }
        return loaded;
    }
}
