// Stand-in for com.libwork.libcommon.AdController (outside ad library): no ad network; loading an ad
// puts a placeholder into the poster and calls no listener.
package com.libwork.libcommon;

import android.content.Context;
import android.widget.TextView;

import com.liilab.library.advert.view.PosterAdView;

public class AdController {
    private final Context context;

    private AdController(Context context) {
        this.context = context;
    }

    public static AdController getInstance(Context context) {
        return new AdController(context);
    }

    public void onResume() {
    }

    public void loadAd(PosterAdView posterAdView) {
        TextView placeholder = new TextView(posterAdView.getContext());
        placeholder.setText("Ad");
        posterAdView.removeAllViews();
        posterAdView.addView(placeholder);
    }
}
