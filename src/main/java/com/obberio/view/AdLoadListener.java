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
        activity.adView.setVisibility(View.VISIBLE);
        activity.interstitialAd.a(activity.adRequest);
    }

    @Override
    public void a(int code) {
        super.a(code);
        activity.adView.setVisibility(View.GONE);
        activity.findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
    }
}
