// Stand-in for Google's ads SDK (not served here): the listener callbacks that the app overrides.
package com.google.android.gms.ads;

/**
 * Google's AdListener also declares onAdFailedToLoad, which this stub lacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
