// Stand-in for the AdClient SDK (not served here).
package com.adclient.android.sdk.type;

public enum AdType {
    INTERSTITIAL
}
