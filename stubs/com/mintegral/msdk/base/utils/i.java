// Stand-in for the Mintegral SDK's base (not served here): its log, on android.util.Log.
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class i {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void a(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
