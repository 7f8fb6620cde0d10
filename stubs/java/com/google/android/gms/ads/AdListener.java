/* Stand-in for the Google Mobile Ads SDK (no ad server here): every load answers "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
