/*
 * Runs every gallery test once for each gallery and viewer pair listed in screens. Before each
 * test the gallery is started with a launcher intent, and its grid is kept. The tests then tap or
 * long-press grid items and follow the intents the gallery starts. The wallpaper tests rely on the
 * runtime's permission, content resolver, toast and wallpaper shadows. select drives the
 * long-press menu, photoAsset rebuilds the viewer's asset path, and exported locates the exported
 * copies.
 */
package com.dalvevo.diamondtips.firegame;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job through both gallery screens, started as the launcher starts them.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {

    /**
     * The storage permission that wallpaper export asks for; the tests grant it, or withhold it to
     * reach the request and rationale paths.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Each run is named by its first value, the gallery class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row gives, in constructor order: gallery class, viewer class, title, full-size
        // photo list and thumbnail list.
        return Arrays.asList(new Object[][]{
                {Gallery216561.class, Gallery216561_Content.class, R.string.Gallery216561_activity_title,
                        R.array.Gallery216561_photo_files, R.array.Gallery216561_photo_index_files},
                {Gallery216567.class, Gallery216567_Content.class, R.string.Gallery216567_activity_title,
                        R.array.Gallery216567_photo_files, R.array.Gallery216567_photo_index_files}});
    }

    /**
     * Set once per run from the parameter row.
     */
    private final Class<? extends AndromoActivity> galleryClass;
    private final Class<? extends PhotoViewerActivity> viewerClass;
    private final int titleResId;
    private final int photoFilesResId;
    private final int indexFilesResId;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before every test, so no test sees another's screen.
     */
    private AndromoActivity gallery;
    private RecyclerView grid;

    public GalleryScreensTest(Class<? extends AndromoActivity> galleryClass, Class<? extends PhotoViewerActivity> viewerClass,
                              int titleResId, int photoFilesResId, int indexFilesResId) {
        this.galleryClass = galleryClass;
        this.viewerClass = viewerClass;
        this.titleResId = titleResId;
        this.photoFilesResId = photoFilesResId;
        this.indexFilesResId = indexFilesResId;
    }

    @Before
    public void startFromLauncher() {
        // An explicit launcher intent, so the gallery starts the way the launcher starts it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, galleryClass.getName());
        // setup takes the activity through create, start and resume, so the grid has been laid out
        // when findViewById runs.
        gallery = Robolectric.buildActivity(galleryClass, intent).setup().get();
        grid = gallery.findViewById(R.id.recycler);
    }

    @Test
    public void opensWithItsTitleAndEveryThumbnail() throws Exception {
        // The gallery's action bar has to show the gallery's own title string.
        assertEquals(app.getString(titleResId), gallery.getSupportActionBar().getTitle());
        // The galleries are the top level: no up arrow
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);

        // The thumbnail list sets how many items the grid must hold.
        int photos = app.getResources().getStringArray(indexFilesResId).length;
        // awaitThumbnails counts the thumbnails that show a drawable; it has to match both the
        // list length and the grid's child count, so every item is laid out and loaded.
        assertEquals(photos, Screens.awaitThumbnails(grid));
        assertEquals(photos, grid.getChildCount());
    }

    @Test
    public void tapOpensThatPhotoFullSizeAndUpLeavesIt() throws Exception {
        // Clicking position 1 has to start the viewer with index_position 1; -1 as the default
        // makes a missing extra fail the check.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(viewerClass.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // The viewer is built from the intent the gallery started, so onCreate reads the same
        // index.
        PhotoViewerActivity viewer = Robolectric.buildActivity(viewerClass, started).setup().get();
        // The photo is decoded on a background thread; await keeps idling the main looper until
        // onPostExecute has set it.
        Screens.await(() -> viewer.photoView.getDrawable() != null);
        // ImageIO reads the same asset separately, so the size check does not depend on the app's
        // own decoding.
        BufferedImage photo = ImageIO.read(app.getAssets().open(photoAsset(1)));
        BitmapDrawable shown = (BitmapDrawable) viewer.photoView.getDrawable();
        assertEquals(photo.getWidth(), shown.getBitmap().getWidth());
        assertEquals(photo.getHeight(), shown.getBitmap().getHeight());
        assertEquals(app.getString(titleResId), viewer.getSupportActionBar().getTitle());

        // Up goes through AndromoActivity.onOptionsItemSelected, which finishes the viewer.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void wallpaperExportsThePhotoAndOffersItToSetAs() throws Exception {
        // With the permission already granted, the wallpaper path goes straight to export.
        shadowOf(app).grantPermissions(WRITE);
        // Group 1 of photo 1's context menu is the wallpaper action.
        select(1, 1);

        // The export is a byte-for-byte copy of the asset, not a re-encoded image.
        assertArrayEquals(assetBytes(photoAsset(1)), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ATTACH_DATA intent that carries the photo.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The media store row of the exported file is what the chooser offers
        InsertStatement row = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The offered URI is an item under the external images table.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // An earlier export is kept: the next one takes a numbered name
        select(1, 1);
        assertTrue(exported("wallpaper1.jpg").exists());
        // Removes the second chooser intent, so the next getNextStartedActivity returns the third
        // export's intent.
        shadowOf(gallery).getNextStartedActivity();

        // A row the media store already holds is reused, and its cursor closed
        RoboCursor rows = new RoboCursor();
        // The faked query result holds one row with _ID 7, so the third export finds an existing
        // row.
        rows.setColumnNames(Arrays.asList(MediaStore.MediaColumns._ID));
        rows.setResults(new Object[][]{{7}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows);
        select(1, 1);
        attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The reused row's id appears in the offered URI instead of a newly inserted row.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
        assertTrue(rows.isClosed());
    }

    @Test
    public void wallpaperFailsVisiblyWhereTheFolderCannotBeMade() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With an empty name, exported gives the export folder itself.
        File folder = exported("");
        // The parents are made so that createNewFile can place a plain file where the folder
        // should be.
        folder.getParentFile().mkdirs();
        // Since a file now occupies the folder's path, the export cannot make the folder.
        assertTrue(folder.createNewFile());

        select(1, 1);
        // The failure is shown as a toast.
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // No chooser is started after a failed export.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void wallpaperAsksForStorageFirstAndExportsOnlyOnTheGrant() throws Exception {
        // Without the permission, choosing wallpaper only asks for it, with request code 2.
        select(1, 1);
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

        // A denial has to leave nothing exported.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exported("wallpaper.jpg").exists());

        // The grant has to complete the export that was asked for earlier.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(assetBytes(photoAsset(1)), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() {
        // When a rationale is due, the gallery shows an explanation dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

        select(1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the dialog must not lead to any permission request.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's click handling, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        select(1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button sends the request, with the same code 2 as a direct request.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperIsSetDirectlyWhereTheChooserCannotStart() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // chooser cannot start.
        shadowOf(app).checkActivities(true);
        // The thumbnails finish loading first, so their asset streams do not change the count
        // taken next.
        Screens.awaitThumbnails(grid);
        // The asset manager's reference count before the export, compared again after it.
        int openAssets = ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs");
        select(1, 1);
        // The photo has to reach the system wallpaper through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The photo's asset stream is closed again
        assertEquals(openAssets, (int) ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs"));

        // The success toast waits for the wallpaper-changed broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast, and it reports success.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A later change made elsewhere stays silent
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one, so only the change the app made is announced.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsThePhotoThroughTheAssetProvider() throws Exception {
        // Group 3 of photo 1's context menu is the share action.
        select(3, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a content URI served by FileAssetProvider.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the content resolver goes through the provider's openAssetFile and has
        // to return the asset's exact bytes.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(photoAsset(1)), in.readAllBytes());
        }

        // Swapping the asset path for one that does not exist keeps the provider URI but names no
        // asset.
        Uri missing = Uri.parse(stream.toString().replace(photoAsset(1), "Gallery/missing.jpg"));
        // The provider turns the asset error into FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(missing));
    }

    /**
     * Long-presses the grid's photo at position and picks the menu item of group.
     */
    private void select(int group, int position) {
        // The builder collects the items the grid item's context-menu listener adds.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.getChildAt(position).createContextMenu(menu);
        // Takes the first item of the given group.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Item ids carry the photo's position, so the id has to equal the position that
                // was pressed.
                assertEquals(position, item.getItemId());
                // The gallery handles the chosen item as if it came from a real long-press.
                gallery.onContextItemSelected(item);
                return;
            }
        }
        // Reached only when the menu has no item of the group.
        fail("no menu item of group " + group);
    }

    private String photoAsset(int index) {
        String gallery = galleryClass.getSimpleName();
        // Rebuilds the viewer's asset folder from the gallery class name: for Gallery216561,
        // substring(7) gives 216561, so the path is Gallery216561/gallery_1029157_816712_216561/
        // followed by the photo's file name.
        return gallery + "/gallery_1029157_816712_" + gallery.substring(7) + "/"
                + app.getResources().getStringArray(photoFilesResId)[index];
    }

    private byte[] assetBytes(String assetPath) throws IOException {
        // The stream is closed after reading, so no asset stays open between checks.
        try (InputStream in = app.getAssets().open(assetPath)) {
            return in.readAllBytes();
        }
    }

    private static File exported(String name) {
        // Exports go to a fixed folder under the public Pictures directory, and name picks a file
        // in it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Free Fire Wallpapers/" + name);
    }
}
