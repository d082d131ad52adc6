package com.dalvevo.diamondtips.firegame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The app's one cache of photos decoded from assets, keyed by asset path.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    // Sized in kilobytes: an eighth of the memory the app may use
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount() / 1024 + 1;
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * One loader per application.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new ImageLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns the cached photo, or null after starting the task that decodes and caches it.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
