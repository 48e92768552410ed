/*
 * Shows the activity's banner when it loads and hides the banner and its border when loading
 * fails.
 */
package com.obberio.view;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.obberio.findmyphonepro.R;

class AdLoadListener extends AdListener {
    final FMPActivity activity;

    AdLoadListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.mAdView.setVisibility(View.VISIBLE);
        // The interstitial is requested only after the banner has loaded, and it reuses the
        // activity's shared ad request.
        activity.mInterstitialAd.loadAd(activity.mRequest);
    }

    @Override
    public void onAdFailedToLoad(int code) {
        super.onAdFailedToLoad(code);
        activity.mAdView.setVisibility(View.GONE);
        activity.findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
    }
}
