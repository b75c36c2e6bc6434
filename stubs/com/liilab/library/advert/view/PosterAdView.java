// Stand-in for com.liilab.library.advert.view.PosterAdView (outside ad library): a plain frame usable in
// layouts that keeps its priority and listener; no ad network.
package com.liilab.library.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.events.AdEventListener;

public class PosterAdView extends FrameLayout {
    private int adPriority;
    private AdEventListener adListener;

    public PosterAdView(Context context) {
        super(context);
    }

    public PosterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }

    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }
}
