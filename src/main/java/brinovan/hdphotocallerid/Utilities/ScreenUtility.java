/*
 * Keeps the screen size in static fields; both stay 0 until Init has run with an activity.
 */
package brinovan.hdphotocallerid.Utilities;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtility {
    public static int width, height;

    /**
     * Sets width and height to the screen's size in pixels.
     */
    public static void Init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
