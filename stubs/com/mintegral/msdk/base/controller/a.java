// Stand-in for the Mintegral SDK's base (not served here): the SDK's controller, which only keeps
// the Context it is given. The app never initializes this SDK.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public class a {
    private static final a instance = new a();
    private Context context;

    public static a d() {
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }

    public Context i() {
        return context;
    }
}
