package com.obberio.view;

import com.google.android.gms.ads.AdListener;

/**
 * Requests a fresh interstitial whenever one is closed, if one exists.
 */
class InterstitialListener extends AdListener {

    final FMPActivity activity;

    InterstitialListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if(activity.mInterstitialAd != null) {
            activity.mInterstitialAd.loadAd(activity.mRequest);
        }
    }
}
