// Stand-in for the AdClient SDK (not served here): no network, and the configured AD_SERVER_URL is
// never contacted. Loading marks the ad loaded and tells the listeners; showing tells them that
// the ad closed, as if at once.
package com.adclient.android.sdk.view;

import android.content.Context;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdClientInterstitial extends AbstractAdClientView {
    private final List<ClientAdListener> listeners = new ArrayList<ClientAdListener>();
    private boolean loaded;

    public AdClientInterstitial(Context context) {
    }

    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    public void load() {
        loaded = true;
        for (ClientAdListener listener : listeners) {
            listener.onReceivedAd(this);
            listener.onLoadingAd(this, null);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        for (ClientAdListener listener : listeners) {
            listener.onClosedAd(this);
        }
    }
}
