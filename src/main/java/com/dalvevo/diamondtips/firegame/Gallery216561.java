/*
 * Shows a scrolling grid of pictures bundled as app assets and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square thumbnails from the display and wires up
 * PhotoAdapter. Its view holders send taps to onPhotoClick and build a long-press menu whose group
 * ids (1 wallpaper, 3 share) and item ids (adapter positions) onContextItemSelected reads back.
 * Setting a wallpaper first needs the storage write permission; once it is granted, setAsWallpaper
 * either streams the asset to WallpaperManager or exports a copy to the Pictures folder and offers
 * it through a chooser. The wallpaperSetPending flag is shared by those setters and
 * WallpaperReceiver, so a success message appears only for a change this screen started.
 */
package com.dalvevo.diamondtips.firegame;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery216561 extends AndromoActivity implements PhotoClickListener {
    
    /**
     * Also read by the static PhotoViewHolder, so the share and wallpaper menu entries are on or
     * off for every instance; canSetWallpaper is computed once, when the class loads.
     */
    private static boolean canShare = true;
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private static AndromoActivity.ParentNavigator parentLinkHelper = new AndromoActivity.ParentNavigator();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    /**
     * -1 means not yet resolved; onCreate fills it from GalleryTypeResolver the first time it
     * runs.
     */
    int configId = -1;
    /**
     * Request code used by the rationale dialog's permission request; onContextItemSelected sets
     * it to 2, the code onRequestPermissionsResult answers to.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo picked from the context menu, kept so the permission callback
     * can finish the wallpaper step for the same photo.
     */
    private int selectedItemId;
    private int lastIndex = -1;
    /**
     * True from the start of a direct WallpaperManager write until the next wallpaper-changed
     * broadcast, or until that write fails.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * thumbSize and columnCount are derived from the display in onCreate; thumbSize is then passed
     * to every view holder.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;  // 0 = linear list, 1 = grid
    
    /**
     * Copies a gallery asset into the public Pictures folder and asks the media scanner to index
     * it. When the copy throws, the partial file is deleted and the failure shown; the file URI is
     * still returned, so callers that need the file check that it exists.
     */
    private Uri exportImage(int id, boolean makeWallpaper) {

        // An empty path means the photo array has no file for this id, and nothing is exported.
        String assetName = getImagePath(id);
        File file = null;

        if (assetName != "") {

            Uri assetUri = Uri.parse(assetName);

            if (assetUri != null) {

                // The last path segment is the asset's file name, for example sunset.png from
                // Gallery216561/.../sunset.png, and the extension is taken from its last dot.
                String name = assetUri.getLastPathSegment();
                String extension = name.substring(name.lastIndexOf("."));

                // A wallpaper copy is renamed to wallpaper but keeps the asset's extension, so
                // sunset.png becomes wallpaper.png; a plain export keeps the asset's own name.
                if (makeWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }

                File saveLocation;

                // API 8 and later ask the platform for the public Pictures directory; older
                // releases build the same folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Free Fire Wallpapers");
                } else {
                    saveLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Free Fire Wallpapers");
                }

                // Creates the folder and any missing parents; if that fails, opening the output
                // file in copyStream throws and the catch branch below handles it.
                if (!saveLocation.exists()) {
                    saveLocation.mkdirs();
                }

                String fileLocation = saveLocation.getAbsolutePath();
                String uriString = null;

                if (fileLocation != null) {
                    uriString = uniqueFileName(fileLocation, name, extension);
                }

                Uri exportUri = null;

                if (uriString != null) {
                    exportUri = Uri.parse(uriString);
                    if (exportUri != null) {
                        file = new File(exportUri.getPath());
                    }
                }

                if (file != null) {

                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which lands in the catch.
                        copyStream(getResources().getAssets().openFd(assetName), file);

                        // Asks the media scanner to index the new file, so galleries and the
                        // MediaStore query in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return exportUri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists
    private static String uniqueFileName(String path, String baseName, String extension) {

        String uniqueFileName = baseName + extension;
        File file = new File(path, uniqueFileName);
        int i = 0;

        while (file.exists()) {
            i++;
            uniqueFileName = baseName + i + extension;
            file = new File(path, uniqueFileName);
        }
        return "file://" + path + File.separator + uniqueFileName;
    }

    /**
     * Copies every byte from the asset descriptor to dest in 8 KB chunks, replacing any earlier
     * content of dest; an IOException is logged and rethrown so exportImage can delete the partial
     * file.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {

        InputStream input = null;
        OutputStream output = null;

        try {

            byte data[] = new byte[8192]; // 8k buffer
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));

            int count;

            // read returns -1 only at end of stream, and a read can return fewer bytes than the
            // buffer holds, so only count bytes are written each time.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            // Closing the output also flushes the bytes still held in BufferedOutputStream, so the
            // file is complete only once that close succeeds.
            try {

                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a photo position to its asset path using the photo_files array; id must be a valid
     * index into that array, and an empty entry yields an empty string.
     */
    private String getImagePath(int id) {

        Resources appResources = getResources();
        String fileNames[] = appResources.getStringArray(R.array.Gallery216561_photo_files);
        String fullImagePath = "";

        if (!"".equals(fileNames[id])) {
            fullImagePath = ("Gallery216561" + "/" + "gallery_1029157_816712_216561" + "/" + fileNames[id]);
        }

        return fullImagePath;
    }

    /**
     * Old devices without chooser support write the asset straight to WallpaperManager. All others
     * export a copy and hand it to a "set as" chooser.
     */
    private void setAsWallpaper(int index) {
        
        if (canSetWallpaper) {
            
            // GINGERBREAD is API 9, so this branch runs only on API 8 and below, and only when
            // WallpaperCompat also reports no chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {

                String fullImagePath = getImagePath(index);

                if (fullImagePath != "") {

                    try {

                        // Set before the write so that the wallpaper-changed broadcast that
                        // follows is recognised by WallpaperReceiver as one this screen started.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(fullImagePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        
                        // Cleared on failure so that a later, unrelated wallpaper change doesn't
                        // produce a success message.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                if (canSetWallpaper) {
                
                    String fullImagePath = getImagePath(index);

                    if (fullImagePath != "") {
                        
                        // canSetWallpaper is already true in this branch, so the export always
                        // takes the wallpaper file name.
                        boolean makeWallpaper = canSetWallpaper;
                        Uri exportUri = exportImage(index, makeWallpaper);

                        File file = new File(exportUri.getPath());
                        String path = file.getAbsolutePath();

                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path; the scan requested in exportImage may or
                        // may not have indexed the file yet.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                            new String[] { path }, null);

                        Uri mediaUri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, path);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        if (mediaUri != null) {

                            // ACTION_ATTACH_DATA with an image type is the "set as" request; the
                            // read and write grant flags let the chosen app open the content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            getActivityTitleForAnalytics();
                            
                            try {
                                // If no app handles the request, WallpaperCompat's fallback is
                                // tried first, then the same direct WallpaperManager write used on
                                // old devices.
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException exp) {
                                
                                // When WallpaperCompat reports a fallback handler, it is
                                // shown and the direct setter is skipped.
                                if (WallpaperCompat.hasFallbackHandler()) {
                                    WallpaperCompat.openFallbackHandler(this);
                                    return;
                                }

                                // Use legacy setter as fallback
                                try {
                                    
                                    if (fullImagePath != "") {

                                        try {

                                            wallpaperSetPending = true;
                                            InputStream inputStream = getResources().getAssets().open(fullImagePath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }

                                            getActivityTitleForAnalytics();

                                        } catch (IOException e) {
                                            
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    
                                } catch (NullPointerException e) {
                                  
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int id) { // Open the Photo Viewer

        try {

            // The detail activity is looked up by name at run time; if the class isn't found, the
            // click does nothing.
            Class<?> detailClass = Class.forName("com.dalvevo.diamondtips.firegame.Gallery216561_Content");
            
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP finishes any activities above an existing detail screen in the back stack
            // and brings it forward; index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", id);
            
            ActivityLauncher.launch(this, intent);
            
        } catch (ClassNotFoundException exp) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        
        // Code 2 is the storage request made from the wallpaper menu item; when it is granted the
        // wallpaper step resumes for selectedItemId, and when it is denied nothing happens.
        if (requestCode == 2) {
            
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedItemId);
            }
        } else {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216561_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentLinkHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
        // The item id is the adapter position set in onCreateContextMenu, and the group id says
        // which action was picked.
        int id = item.getItemId();

        if (id != RecyclerView.NO_POSITION) {
            
            switch (item.getGroupId()) {
                
                case 1: {

                    if (canSetWallpaper) {
                    
                        // Stored before any permission prompt, because the result arrives later in
                        // onRequestPermissionsResult, which only gets the request code back.
                        permissionRequestCode = 2;
                        selectedItemId = id;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When the user has declined before, an explanation dialog is shown
                            // first; only its OK button goes on to request the permission, and
                            // Cancel does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String text = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {

                                        switch (button) {  // Check for button
                                            
                                            case DialogInterface.BUTTON_POSITIVE:
                                                
                                                ActivityCompat.requestPermissions(Gallery216561.this, 
                                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                
                                                break;
                                        }
                                        
                                        return;
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text);
                                builder.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                builder.create().show();

                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once.
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    
                } return true;

                // Group 2 is consumed without any action; the view holder here never adds items to
                // it.
                case 2:
                    return true;

                case 3: {

                    if (canShare) {
                    
                        Intent shareIntent = null;

                        if (canShare) {
                            
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            String fullImagePath = getImagePath(id);

                            if (fullImagePath != "") {
                                // The shared stream is a content URI for the app's
                                // FileAssetProvider with the asset path appended, the same path
                                // getImagePath returns, so nothing is exported for sharing.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalvevo.diamondtips.firegame.provider.FileAssetProvider" + "/" + fullImagePath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                } return true;

                default: {
                }
            }
        }

        // Items with no position, or from any other group, go to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered for the whole life of the activity and removed in onDestroy, so
        // wallpaper-changed broadcasts that arrive while this screen exists reach
        // WallpaperReceiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (configId == -1) {
            configId = GalleryTypeResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Gallery216561_activity_title);
        
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then rounds the column count up so
            // tiles fill the width. Example: a 1920x1080 display gives min(640, 360) = 360, and
            // 1920 / 360 = 5 with a remainder, so 6 columns and a final thumbSize of 1920 / 6 =
            // 320; a 1080x1920 display gives exactly 3 columns of 360.
            thumbSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            columnCount = defaultDisplay.getWidth() / thumbSize;

            // Integer division truncates, so comparing it with the exact quotient detects a
            // remainder and adds one column.
            if (columnCount < (double) defaultDisplay.getWidth() / thumbSize) {
                columnCount++;
            }

            thumbSize = defaultDisplay.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1 in its field, so the grid branch is taken, and the spacing
            // decoration below is added only for that grid.
            switch (layoutType) {
                
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                    
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                    
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this, thumbSize, this);
            
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            
            recyclerView.setAdapter(adapter);
        }

        // The banner is loaded here and again from onDelayedAdLoad.
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; after this, wallpaper broadcasts no longer
        // reach the receiver.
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
        
        // Supplies this screen's layout to the base activity; onCreate then searches it for the
        // recycler view and the ad container.
        setContentView(R.layout.photo_index_main);

    }
    
    /**
     * Serves one square thumbnail per entry of the photo_index_files array; the positions it
     * reports are the indices that onPhotoClick and getImagePath use with their own arrays.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        
        int fileArrayId = R.array.Gallery216561_photo_index_files;
        String[] fileNames;
        Resources resources;
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private int thumbSize;
        private ImageLoader imageLoader = null;
        
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int size, PhotoClickListener listener) {

                super(view);

                clickListener = listener;
                view.setOnClickListener(this);

                // The long-press menu is attached only if at least one of its actions is
                // available.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {  // open the photo

                if (clickListener != null) {

                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is
                    // being updated; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // The group id picks the action and the item id carries the position;
                    // onContextItemSelected reads both back.
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
        
        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileArrayId);
            thumbSize = size;

            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // One tile per entry of photo_index_files, including empty entries.
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {

                // Same asset folder as getImagePath, but the file name comes from
                // photo_index_files.
                String fileString = "Gallery216561" + "/" + "gallery_1029157_816712_216561" + "/" + this.fileNames[position];

                ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail, fileString);
                // The tag records which asset this recycled view now expects, and it is cleared
                // when a drawable is set directly below.
                viewHolder.thumbnail.setTag(fileString);

                // When load returns a drawable it is shown at once; otherwise the view is left to
                // imageLoadTask, which was given the same view and path.
                BitmapDrawable imageDrawable = imageLoader.load(fileString, imageLoadTask);

                if (imageDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(imageDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder gets the thumbnail size computed in onCreate, so every tile is thumbSize
            // by thumbSize.
            return new PhotoAdapter.PhotoViewHolder(rootView, thumbSize, clickListener);
        }
    }
  
    /**
     * Inner, not static, so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            
            // Wallpaper changes made elsewhere arrive here too; the flag limits the message to
            // changes started by this screen's direct setter.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
