package com.belrerix.mcq.application;

import android.app.Application;
import android.content.Context;

import com.libwork.libcommon.SettingsStore;

public class MyApplication extends Application {

    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public SettingsStore getSettings() {
        return SettingsStore.getInstance(this);
    }

    public InterstitialHelper getInterstitialHelper() {
        return new InterstitialHelper();
    }

    public AdRecovery getAdHelper() {
        return new AdRecovery();
    }

    /**
     * Ad stand-in: there is no ad network here, so the interstitial is never shown.
     */
    public static class InterstitialHelper {
        public void prepare() {
        }

        public void show() {
        }
    }

    /**
     * Ad stand-in: nothing to recover when no interstitial was loaded.
     */
    public static class AdRecovery {
        public void recover() {
        }
    }
}
