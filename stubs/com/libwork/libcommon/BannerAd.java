// Stand-in for com.libwork.libcommon.BannerAd (outside ad library): load() puts a plain placeholder
// view into the container; no ad network.
package com.libwork.libcommon;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerAd {
    private final Context context;
    private String adSize;
    private LinearLayout container;

    public BannerAd(Context context) {
        this.context = context;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void load() {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        container.removeAllViews();
        container.addView(placeholder);
    }
}
