// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a method
// signature, and SDK 35's android-all lacks it, so WallpaperManager fails to load without it.
package android.app.wallpaper;

/**
 * Empty on purpose: it only has to exist for the class to load.
 */
public final class WallpaperDescription {
}
