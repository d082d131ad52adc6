package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and SDK 35
 * lacks it; this empty class lets the shadow load, so WallpaperManager works in the tests.
 */
public final class WallpaperDescription {
}
