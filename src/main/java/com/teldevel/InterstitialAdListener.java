/*
 * Ad callback for the full-screen ad; closing it runs two TrussApp calls in a fixed order.
 */
package com.teldevel;

import com.google.android.gms.ads.AdListener;

/**
 * The text results come once the full-screen ad is closed; a new ad is then requested for the next
 * time.
 */
class InterstitialAdListener extends AdListener {

    final TrussApp app;

    InterstitialAdListener(TrussApp app) {
        this.app = app;
    }

    @Override
    public void onAdClosed() {
        // The results are started only here, so the ad is gone before the results work begins.
        app.generateResults();
        app.requestInterstitialAd();
    }
}
