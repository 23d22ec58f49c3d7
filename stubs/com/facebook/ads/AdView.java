/*
 * Stand-in for the Audience Network ad SDK, which cannot run on the JVM here. Facebook's ad
 * service is out of reach, so every load answers no fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An empty banner: with no fill there is nothing to show in it.
 */
public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
