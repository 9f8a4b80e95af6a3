package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks, so any use
 * of WallpaperManager failed there; this empty class on the test class path lets the shadow load.
 */
public final class WallpaperDescription {
}
