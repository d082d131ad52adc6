package com.dalvevo.diamondtips.firegame;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: waits for the photos that the screens decode on background threads.
 */
final class Screens {

    /**
     * Runs the main thread's queue until done holds, or five seconds pass.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(10);
        }
    }

    /**
     * Waits until the grid's thumbnails show their photos; returns how many do.
     */
    static int awaitThumbnails(RecyclerView grid) throws InterruptedException {
        await(() -> grid.getChildCount() > 0 && loaded(grid) == grid.getChildCount());
        return loaded(grid);
    }

    private static int loaded(RecyclerView grid) {
        int loaded = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null)
                loaded++;
        }
        return loaded;
    }
}
