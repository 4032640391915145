// Stand-in for the banner view of com.google.android.gms:play-services-ads, which no registry here serves.
// An empty frame: it holds no ad, so it takes no room, and asks no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
