/*
 * Ad SDK callback bound to one AdView; each load result changes only that view's visibility.
 */
package com.teldevel;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once its ad has loaded and hides it when none could be loaded.
 */
class AdViewListener extends AdListener {

    final AdView adView;

    AdViewListener(TrussApp app, AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so a failed banner takes no layout space; the error code is
        // not examined.
        adView.setVisibility(View.GONE);
    }
}
