// Stand-in for com.libwork.libcommon.AdStatus (outside ad library): ads are on while the app is the
// free version.
package com.libwork.libcommon;

import android.content.Context;

public class AdStatus {
    private final Context context;

    private AdStatus(Context context) {
        this.context = context;
    }

    public static AdStatus getInstance(Context context) {
        return new AdStatus(context);
    }

    public void refresh() {
        AppVersionChecker.getInstance(context).check();
    }

    public boolean isAdEnabled() {
        return AppVersionChecker.getInstance(context).isFreeVersion();
    }
}
