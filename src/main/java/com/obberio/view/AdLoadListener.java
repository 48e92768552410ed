package com.obberio.view;

import android.view.View;

import com.obberio.findmyphonepro.R;

/**
 * The banner is shown only after it loads, and the interstitial is requested then. On failure the
 * banner and its border are hidden.
 */
class AdLoadListener extends com.google.android.gms.ads.a_2 {
    final FMPActivity activity;

    AdLoadListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
        activity.mAdView.setVisibility(View.VISIBLE);
        activity.mInterstitialAd.a(activity.mRequest);
    }

    @Override
    public void a(int code) {
        super.a(code);
        activity.mAdView.setVisibility(View.GONE);
        activity.findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
    }
}
