// Stand-in for Google Play services ads (not served by any registry here): a banner that stays
// empty; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fetches nothing. */
    public void loadAd(AdRequest adRequest) {
    }

    /** No ad is ever fetched, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }
}
