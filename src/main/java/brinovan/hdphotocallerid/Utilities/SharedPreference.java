/*
 * Saves and reads one long value under CLICK_TIME in the private MyPREFERENCES preferences file,
 * and reads 0 when nothing has been saved.
 */
package brinovan.hdphotocallerid.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    private static final String RATE_FLAG = "RATE_FLAG";
    private static final String CLICK_TIME = "CLICK_TIME";

    private String MyPREFERENCES  = "MyPREFERENCES";

    public void saveClickTime(Context context, long time) {
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(CLICK_TIME, time);
        // commit writes synchronously before returning, so a getClickTime call right after it sees
        // the new value.
        editor.commit();
    }

    public long getClickTime(Context context) {
        SharedPreferences save = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (save.contains(CLICK_TIME)) {
            return save.getLong(CLICK_TIME,0);

        }  else {
            // A time that was never saved reads as 0, the same as a stored 0.
            return  0;
        }
    }
}
