/*
 * Reads and writes string values in the app's default shared preferences.
 */
package brinovan.hdphotocallerid.Utilities;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefLoader {

    /**
     * Stores the value as a string; callers pass "1", "0" and theme ids.
     */
    public static void SavePref(String key, String value, Context context) {
        // commit writes synchronously, so a LoadPref right after it sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Returns the stored value as an int, 0 when nothing is stored.
     */
    public static int LoadPref(String key, Context context) {
        // A stored value that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0"));
    }
}
