package com.dalvevo.diamondtips.firegame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, caches it in the ImageLoader, and shows it in the view
 * while the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Context, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Context... contexts) {
        Context context = contexts[0];
        try (InputStream in = context.getAssets().open(assetPath)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            ImageLoader.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view now waits for another asset, or none
        if (drawable != null && assetPath.equals(view.getTag()))
            view.setImageDrawable(drawable);
    }
}
