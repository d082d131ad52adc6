/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as the wallpaper or share it. PhotoAdapter builds a ThumbnailHolder per cell: a tap calls back
 * into onPhotoClick, which starts the detail activity, and a long press builds a context menu
 * whose item id is the adapter position. onContextItemSelected turns that position into an asset
 * path and either shares it through a content URI or runs setAsWallpaper after the storage
 * permission check. The wallpaperPending flag is shared by the direct WallpaperManager path and
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.dalvevo.diamondtips.firegame;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements PhotoClickListener so the adapter can hand tapped positions back to this activity.
 */
public class Gallery216567 extends AndromoActivity implements PhotoClickListener {

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    Gallery216567.PhotoAdapter adapter;

    /**
     * Set to 2 before a permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;

    /**
     * -1 means not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int galleryType = -1;

    /**
     * Static so the static nested holder can read it when deciding whether to attach a context
     * menu.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentNavigator navigator = new AndromoActivity.ParentNavigator();
    /**
     * Holds the adapter position chosen from the context menu while a permission request is
     * outstanding, so the result callback can set the right photo.
     */
    private int pendingItemId;
    private int selectedPosition = GridView.INVALID_POSITION;

    /**
     * Raised just before WallpaperManager.setStream and cleared by the receiver after it shows its
     * success toast, so only wallpaper changes started here produce that toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver;

    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Value 1 equals LinearLayoutManager.VERTICAL, which onCreate maps to a GridLayoutManager with
     * spanCount columns.
     */
    private int layoutType = 1;

    public Gallery216567() {
        // The receiver is an inner class, so it is built here, where the enclosing instance
        // exists.
        wallpaperReceiver = new Gallery216567.WallpaperReceiver();
    }

	/* ==================================================
         Wallpaper code
     ================================================== */

    @SuppressLint("InlinedApi")
    private Uri copyPhotoToPictures(int photoIndex, boolean makeWallpaper) {
        File outputFile = null;
        Uri outputUri = null;
        Uri inputUri = null;

        String assetPath = getPhotoAssetPath(photoIndex);
        if (assetPath != "") {
            inputUri = Uri.parse(assetPath);
        }
        if (inputUri != null) {
            // Extract info from the source asset
            String filename = inputUri.getLastPathSegment();
            // The extension keeps its dot, e.g. "sky.png" gives ".png", so it can be appended
            // straight onto a new base name.
            String extension = filename.substring(filename.lastIndexOf("."));
            // Wallpaper copies are always named "wallpaper" plus the source extension;
            // getUniqueFileUri then adds a counter when that name is taken.
            if (makeWallpaper) {
                if ((filename != null) && (!"".equals(filename))) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else if ((filename == null) || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }

            // Get the target directory
            File targetDirectory;
            // Picks the public Pictures directory and appends an app-specific subfolder; the same
            // folder name is used on both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Free Fire Wallpapers");
            } else {
                targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Free Fire Wallpapers");
            }
            // Creates any missing parent directories so that the FileOutputStream in
            // copyAssetToFile can create the file.
            if (!targetDirectory.exists())
                targetDirectory.mkdirs();

            // Find unique filename in the directory
            String directory = targetDirectory.getAbsolutePath();
            String outputFilename = null;
            if (directory != null) {
                // Builds a name that does not collide with an existing file in the folder, so
                // earlier copies are never overwritten.
                outputFilename = getUniqueFileUri(directory, filename, extension);
            }
            if (outputFilename != null) {
                outputUri = Uri.parse(outputFilename);
            }
            if (outputUri != null) {
                outputFile = new File(outputUri.getPath());
            }

            // Copy the photo from assets to external storage
            if (outputFile != null) {
                try {
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);
                    // Asks the media scanner to index the new file so it shows up in the media
                    // store and other apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                } catch (IOException e) {
                    // A partial file is removed so that it is never offered as the wallpaper
                    e.printStackTrace();
                    outputFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return outputUri;
    }

    /**
     * Tries the plain name first, then appends 1, 2, … until no file exists. For example, if
     * "wallpaper.jpg" and "wallpaper1.jpg" exist, it returns the URI for "wallpaper2.jpg". The
     * check and the later write are separate steps.
     */
    private static String getUniqueFileUri(String targetDirectory, String filename, String extension) {
        // Find unique filename
        String checkedFilename = filename + extension;
        File checkedFile = new File(targetDirectory, checkedFilename);
        for (int fileIndex = 1; checkedFile.exists(); fileIndex++) {
            checkedFilename = filename + fileIndex + extension;
            checkedFile = new File(targetDirectory, checkedFilename);
        }
        return "file://" + targetDirectory + File.separator + checkedFilename;
    }

    /**
     * Streams the asset into targetFile through an 8192-byte buffer. A read or write error is
     * logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] copyBuffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            // read returns -1 at end of stream; each pass writes only the bytesRead bytes actually
            // filled.
            for (int bytesRead = in.read(copyBuffer); bytesRead != -1; bytesRead = in.read(copyBuffer)) {
                out.write(copyBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally even after an error. An IOException thrown while
            // closing replaces any exception already in flight.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a photo index to its full-size asset path, using the photo_files array rather than the
     * thumbnail array the adapter shows. Positions in the two arrays must therefore refer to the
     * same photo. An index past the array end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int index) {
        String result = "";
        String[] filenames = getResources().getStringArray(R.array.Gallery216567_photo_files);
        // An empty array entry yields "", which callers treat as "no asset".
        if (!"".equals(filenames[index])) {
            result = "Gallery216567/gallery_1029157_816712_216567/" + filenames[index];
        }
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    private void setAsWallpaper(int index) {
        // Sets the photo at index as wallpaper. On newer platforms, or where a chooser is
        // supported, it hands the image to a "set as" chooser; otherwise, or when no chooser
        // target exists, it streams the asset into WallpaperManager directly.
        if (!wallpaperEnabled)  // Guard clause
            return;

        InputStream in;
        // Gingerbread and later, or a supported chooser, take the chooser path; older platforms go
        // to the else branch and write the wallpaper directly.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.isChooserSupported()) {
            if (wallpaperEnabled) {

                // Copy the full-res photo to the pictures directory
                String photoAssetPath = getPhotoAssetPath(index);
                // Stays true unless the chooser could not be started and no fallback handler took over
                boolean hasIntentResolvers = true;
                if (photoAssetPath != "") {
                    // The chooser needs a file in shared storage, so the asset is first copied out
                    // of the APK.
                    Uri pictureUri = copyPhotoToPictures(index, wallpaperEnabled);
                    File file = new File(pictureUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks up an existing media-store row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // A found row becomes a content URI like EXTERNAL_CONTENT_URI/42, where 42
                        // is the row _ID.
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        // When the scanner has not indexed the file yet but it exists, a row is
                        // inserted with its path so a content URI is still available.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null)
                        cursor.close();

                    // If we have the file stored in the Android media store, call the ATTACH_DATA intent
                    if (uri != null) {
                        // ATTACH_DATA with an image type lists apps that can use the image, such
                        // as wallpaper or contact-photo setters.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app access to the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Wraps the intent in a chooser titled from resources, so the user picks
                        // the target each time.
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        // Finally, attempt to call the intent
                        try {
                            // ActivityNotFoundException here switches to the fallback handler, or
                            // to internal wallpaper setting when none exists.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            hasIntentResolvers = WallpaperCompat.hasFallbackHandler();
                            if (hasIntentResolvers)
                                WallpaperCompat.openFallbackHandler(this);
                        }
                    }
                }

                // If no intent resolver or fallback handler exists, set the wallpaper using internal methods
                if (!hasIntentResolvers) {
                    // Reached only when starting the chooser failed and no fallback handler was
                    // available.
                    try {
                        if (photoAssetPath != "") {
                            try {
                                // Raised before setStream so the WALLPAPER_CHANGED broadcast that
                                // follows is reported by the receiver.
                                wallpaperPending = true;
                                in = getResources().getAssets().open(photoAssetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(in);
                                } finally {
                                    // The asset stream is closed even when setStream throws.
                                    in.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                // A failed write clears the flag so a later unrelated wallpaper
                                // change shows no success toast.
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e) {
                        // Do nothing on unexpected null pointers - this is a non-critical function
                    }
                }
            }
        } else {
            // Older platforms skip the copy and chooser and set the wallpaper straight from the
            // bundled asset.
            String photoAssetPath = getPhotoAssetPath(index);
            if (photoAssetPath != "") {
                try {
                    wallpaperPending = true;
                    in = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the detail activity by class name, passing the tapped position as "index_position".
     * CLEAR_TOP reuses an existing instance of it already in the task.
     */
    @Override
    public final void onPhotoClick(int index) {
        try {
            @SuppressWarnings("rawtypes")
            Class destActivityClass = Class.forName("com.dalvevo.diamondtips.firegame.Gallery216567_Content");
            Intent intent = new Intent(this, destActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // Content activity is missing; ignore the click
        }
    }

    /*============================================================
            Overrides / implementations
     ============================================================*/

    @Override
    protected String getActivityTitleForAnalytics() {
        // Supplies the title string used for analytics; setAsWallpaper calls it but discards the
        // result.
        return getString(R.string.Gallery216567_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names from resources that ParentNavigator uses to find this activity's parent.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is decided by ParentNavigator using the "material" style.
        return navigator.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the photo context menu. The item id carries the adapter position and the group id
     * picks the action: 1 sets the wallpaper, 2 does nothing, 3 shares. Any other group, or an id
     * of -1, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        int itemID = item.getItemId();
        // -1 is also the value getAdapterPosition returns for a holder that is no longer bound, so
        // stale menus are rejected here.
        if (itemID != GridView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The position is stored before any request because the permission result
                        // arrives in a later callback.
                        permissionRequestCode = 2;
                        pendingItemId = itemID;
                        // Writing the wallpaper copy to public Pictures needs external storage
                        // write access; with it already granted, the wallpaper is set at once.
                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the platform says a rationale should be shown, an explanation
                            // dialog comes first and only OK triggers the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String dialogMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener checkWallpaperPermission = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        // Cancel, or any other button, dismisses the dialog
                                        // without asking, so no wallpaper is set.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery216567.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(dialogMessage)
                                        .setPositiveButton(android.R.string.ok, checkWallpaperPermission)
                                        .setNegativeButton(android.R.string.cancel, checkWallpaperPermission)
                                        .create()
                                        .show();
                            } else {
                                // Uses the literal 2, the same code onRequestPermissionsResult
                                // checks.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            //Otherwise, call the wallpaper method directly
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    return true;
                // Group 2 is consumed without any action; the menu built here never adds it.
                case 2:
                    return true;
                // Share sends a content URI served by the app's asset provider, so no copy to
                // storage is needed.
                case 3:
                    if (shareEnabled) {
                        intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(itemID);
                            if (assetPath != "") {
                                // The URI path is the asset path, e.g.
                                // ".../FileAssetProvider/Gallery216567/.../name.jpg", which the
                                // provider resolves back to the asset.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalvevo.diamondtips.firegame.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        // intent stays null when the asset path is empty, and then nothing is
                        // started.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver first, then sizes square tiles to the display, picks the
     * layout manager, attaches the adapter and loads the ad banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper change receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the life of the activity; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        // Resolve the gallery type once
        if (galleryType == -1)
            galleryType = GalleryTypeResolver.resolve(this);

        setToolbarTitle(R.string.Gallery216567_activity_title);

        recyclerView = findViewById(R.id.recycler);
        Display display;
        if (recyclerView != null) {

            // Tiles start at a third of the shorter edge, then widen to fill the width exactly. On
            // 1000x1800: itemSize = min(333, 600) = 333, spanCount = 1000/333 = 3, 3 < 3.003 so
            // spanCount becomes 4, and itemSize = 1000/4 = 250.
            display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            //Setup size to 1/3 of the smallest display edge
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            //Use available size on display to determine how many columns to use
            spanCount = display.getWidth() / itemSize;

            //Check if there is space and if should add one item
            if (spanCount < (double) display.getWidth() / itemSize) {
                // Adds a column when integer division left spare width, so tiles shrink rather
                // than leave a gap.
                spanCount += 1;
            }
            //Recalc tile size to fill all available space on display
            itemSize = display.getWidth() / spanCount;

            // Fixed size lets RecyclerView skip relayout of the list when item contents change.
            recyclerView.setHasFixedSize(true);

            // Choose layout type
            switch (layoutType) {
                // HORIZONTAL and the default both produce a single-column vertical list; only
                // VERTICAL gives the grid.
                case LinearLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LinearLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            // The layout manager must be set before the adapter for items to be laid out.
            recyclerView.setLayoutManager(layoutManager);

            // Create PhotoAdapter
            adapter = new Gallery216567.PhotoAdapter(this, itemSize, this);

            //Add divider to grid items
            if (layoutType == LinearLayoutManager.VERTICAL) {
                // Spacing is added only in grid mode, matching the GridLayoutManager branch.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            //Use adapter
            recyclerView.setAdapter(adapter);

        }

        // Set up the ads
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load when the base activity signals a delayed ad load.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Callback with the request from calling requestPermissions(...)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Other request codes belong to the base activity and are passed on unchanged.
        if (requestCode != 2) {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was interrupted, and it is treated like a
        // denial.
        if ((grantResults.length > 0)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setAsWallpaper(pendingItemId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Inflates the layout that contains R.id.recycler and R.id.contentAdLayout used in
        // onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * WallpaperReceiver - Simple, private BroadcastReceiver that reports a successfully set wallpaper.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts only to changes this activity started; any other wallpaper change leaves the
            // flag false and shows nothing.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Adapter for (Recycler) Grid View
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /*
           ImageLoader for asynchronous loading of grid thumbnails
        */
        private ImageLoader imageLoader = null;

        /*
            LayoutInflater for constructing new layouts
         */
        private final LayoutInflater inflater;
        /**
         * Edge length in pixels applied to each thumbnail, computed in onCreate.
         */
        private int thumbSize;

        /*
           Array of @Strings identifying all photo items
        */
        String[] photoNames;
        /**
         * The thumbnail list array; its positions are also used as indexes into the full-size
         * photo array.
         */
        int fileArrayId = R.array.Gallery216567_photo_index_files;

        Resources resources;
        private PhotoClickListener listener;

        /**
         * Reads the thumbnail names once at construction, so the item count is fixed for the
         * adapter's lifetime.
         */
        public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {

            // Cache the layout inflater from the context
            inflater = LayoutInflater.from(context);

            // Get the image loader for this context
            imageLoader = ImageLoader.getInstance(context);

            // Store the resources correlated with this context
            resources = context.getResources();

            // Read photo names from resources
            photoNames = resources.getStringArray(fileArrayId);

            thumbSize = itemSize;

            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array, including empty entries.
            return photoNames.length;
        }

        /**
         * Starts an asynchronous thumbnail load for the cell's asset. The view is tagged with the
         * asset name while the load may be pending; on a cache hit the drawable is set immediately
         * and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
            // The cast relies on onCreateViewHolder always returning ThumbnailHolder.
            final ThumbnailHolder holder = (ThumbnailHolder) vHolder;
            // Extract view holder contents
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Cache the resource name string
                    String assetName = "Gallery216567/gallery_1029157_816712_216567/" + photoNames[position];

                    // Prepare and execute the asynchronous thumbnail load task
                    ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, assetName);
                    holder.thumbnail.setTag(assetName);

                    // Apply any prior thumbnail drawable if it exists in the cache
                    BitmapDrawable existingDrawable = imageLoader.load(assetName, loadTask);
                    if (existingDrawable != null) {
                        // The bitmap was found in the cache
                        // Set the bitmap as the drawable of the view
                        holder.thumbnail.setImageDrawable(existingDrawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Inflates a grid entry without attaching it, since RecyclerView attaches it itself.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflate a new layout
            View thumbnailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            // Every holder gets the same tile size and click listener.
            return new ThumbnailHolder(thumbnailView, thumbSize, listener);
        }

        /**
         * Holder for image elements in the grid
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener listener;
            ImageView thumbnail = null;

            /**
             * Makes the thumbnail a square of itemSize pixels. The context menu listener is
             * attached only when wallpaper or share is enabled, so a long press otherwise opens no
             * menu.
             */
            public ThumbnailHolder(View view, int itemSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                // Get respective views and listeners
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Reads the position at click time rather than bind time, so it reflects
                    // inserts or moves.
                    int index = getAdapterPosition();
                    listener.onPhotoClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and the group id (1 wallpaper, 3
                // share) tells onContextItemSelected which action to take.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
