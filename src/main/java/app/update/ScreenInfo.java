/*
 * Global holder for the display width in pixels, written by BrowserActivity.onCreate and zero
 * until then.
 */
package app.update;

public final class ScreenInfo {
    public static int screenWidth;
}
