// Stand-in for Google Mobile Ads' AdListener under its shrunk names: a() loaded, a(int) failed, c() closed.
package com.google.android.gms.ads;

public class a_2 extends AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    @Override
    public void onAdLoaded() {
        a();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    @Override
    public void onAdClosed() {
        c();
    }
}
