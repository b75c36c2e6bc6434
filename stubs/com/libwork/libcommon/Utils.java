// Replacement for com.libwork.libcommon.Utils (outside library): the few helpers the app calls.
// There is no promo source here, so getPromoApps gives an empty list.
package com.libwork.libcommon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Utils {
    public static boolean adsEnabled = true;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static void refresh(Context context) {
        AdStatus adStatus = AdStatus.getInstance(context);
        adStatus.refresh();
        adsEnabled = adStatus.isAdEnabled();
    }

    public static List<String> getPromoApps(Context context, int max, boolean shuffle) {
        return new ArrayList<String>();
    }
}
