/*
 * Stores and reads one integer flag in app-private shared preferences under the key "Flage".
 */
package brinovan.hdphotocallerid;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    public static int admob_id = 0;
    public static int fb_id = 0;
    /**
     * Used both as the preferences file name, through its text form, and as the default value when
     * no flag has been stored.
     */
    private static final int FLAGE = 0;


    public static void setflage(Context context, int flage) {
        SharedPreferences preferences = context.getSharedPreferences(String.valueOf(FLAGE), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("Flage", flage);
        // apply writes to disk in the background, but getflage sees the new value at once.
        editor.apply();
    }

    public static int getflage(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(String.valueOf(FLAGE), Context.MODE_PRIVATE);
            return preferences.getInt("Flage", FLAGE);
        } catch (Exception e) {
            return Integer.parseInt("");
        }
    }
}
