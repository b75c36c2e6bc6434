// Stand-in for com.libwork.libcommon.AppVersionChecker (outside billing library): there is no billing
// here, so it always answers unpaid, i.e. the free version. The paid state is a private field with no
// setter; only a test may flip it by reflection.
package com.libwork.libcommon;

import android.content.Context;

public class AppVersionChecker {
    private static boolean sPaid = false;

    private AppVersionChecker() {
    }

    public static AppVersionChecker getInstance(Context context) {
        return new AppVersionChecker();
    }

    // Would query the purchase state; nothing to query here
    public void check() {
    }

    public boolean isFreeVersion() {
        return !sPaid;
    }
}
