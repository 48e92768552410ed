package com.obberio.view;

import android.content.DialogInterface;

/**
 * mAdDisabled is set whenever an interstitial exists. The interstitial is shown only when it has
 * loaded.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

    final FMPActivity activity;

    DialogDismissListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(activity.mInterstitialAd!=null) {
            activity.mAdDisabled = true;
            if(activity.mInterstitialAd.isLoaded()){
                activity.mInterstitialAd.show();
            }
        }
    }
}
