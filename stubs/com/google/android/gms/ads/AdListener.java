// Stand-in for the ad callbacks of com.google.android.gms:play-services-ads; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
