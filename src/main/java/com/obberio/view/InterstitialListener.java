package com.obberio.view;

/**
 * Requests a fresh interstitial whenever c fires, if one exists.
 */
class InterstitialListener extends com.google.android.gms.ads.a_2 {

    final FMPActivity activity;

    InterstitialListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
        super.c();
        if(activity.mInterstitialAd != null) {
            activity.mInterstitialAd.a(activity.mRequest);
        }
    }
}
