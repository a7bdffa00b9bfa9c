// Stand-in for Google Play services ads (not served by any registry here): the ad callbacks the
// app overrides; the AdView stand-in never calls them, as no ad is fetched.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
