// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not in this build).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
