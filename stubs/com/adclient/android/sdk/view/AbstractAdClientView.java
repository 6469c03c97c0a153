// Stand-in for the AdClient SDK (not served here): the ad handed to the listener.
package com.adclient.android.sdk.view;

public abstract class AbstractAdClientView {
}
