/*
 * Builds a full-size photo screen from four values each subclass passes to the constructor.
 * AndromoActivity.onCreate calls setContentView before anything else here runs, and that creates
 * photoView. onCreate then reads the photo's index from the intent and tags the view with the
 * asset path. It then asks the shared ImageLoader for the photo, which either comes back at once
 * from the cache or is set later by ImageLoadTask.
 */
package com.dalvevo.diamondtips.firegame;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of a gallery full size: the entry "index_position" of the gallery's photo_files.
 * Its parent is the gallery, so up returns there.
 */
public abstract class PhotoViewerActivity extends AndromoActivity {

    /**
     * One navigator is shared by all viewer screens; it holds no state.
     */
    private static AndromoActivity.ParentNavigator navigator = new AndromoActivity.ParentNavigator();

    private final int titleResId;
    private final int photoFilesResId;
    private final String assetFolder;
    private final Class<?> galleryClass;

    ImageView photoView;

    protected PhotoViewerActivity(int titleResId, int photoFilesResId, String assetFolder, Class<?> galleryClass) {
        this.titleResId = titleResId;
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
        this.galleryClass = galleryClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);

        // A missing extra opens the first photo; an index past the end of the photo list throws
        // ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String assetPath = assetFolder + "/" + getResources().getStringArray(photoFilesResId)[index];
        // The tag has to be set before load is called, because ImageLoadTask shows its photo only
        // while the tag still equals this path.
        photoView.setTag(assetPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(assetPath, new ImageLoadTask(photoView, assetPath));
        // Null means a decode task was started, and it sets the drawable itself when it finishes.
        if (drawable != null)
            photoView.setImageDrawable(drawable);
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The only parent is the gallery class the subclass named, so up returns there.
        return new String[]{galleryClass.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Holds while the gallery class can be loaded; the navigator ignores the theme argument.
        return navigator.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
