// Replacement for com.libwork.libcommon.CommonProvider (outside library): hands out the context and
// the settings store.
package com.libwork.libcommon;

import android.content.Context;

public class CommonProvider {
    private final Context context;

    private CommonProvider(Context context) {
        this.context = context;
    }

    public static CommonProvider get(Context context) {
        return new CommonProvider(context);
    }

    public Context getContext() {
        return context;
    }

    public SettingsStore getSettings() {
        return SettingsStore.getInstance(context);
    }
}
