// Stand-in for Google Play services ads (not served by any registry here): initialization
// contacts nothing and reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Calls the listener at once on the calling thread, unlike the real SDK, which calls back only
     * after initialization finishes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() { });
        }
    }
}
