// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an interstitial
// whose load is answered by AdSettings; show() reports displayed, then dismissed, and uses it up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which requests an ad over the network, this load only posts an answer,
     * whose fill is fixed by AdSettings' test mode at the time of the call.
     */
    public void loadAd() {
        final boolean fill = AdSettings.fills();
        AdSettings.later(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                loaded = fill;
                invalidated = false;
                if (fill) listener.onAdLoaded(InterstitialAd.this);
                else listener.onError(InterstitialAd.this, AdSettings.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) return false;
        invalidated = true;
        if (listener != null) listener.onInterstitialDisplayed(this);
        AdSettings.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
