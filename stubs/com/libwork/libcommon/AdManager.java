// Stand-in for com.libwork.libcommon.AdManager (outside ad library): there is no ad network, so every
// load reports that no ad was loaded.
package com.libwork.libcommon;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdManager {
    private int adType;

    public void init() {
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void loadAd(LinearLayout container, Context context, LoadCallback callback) throws Exception {
        callback.onLoaded(false, null);
    }

    public interface LoadCallback {
        void onLoaded(boolean loaded, View view) throws Exception;
    }
}
