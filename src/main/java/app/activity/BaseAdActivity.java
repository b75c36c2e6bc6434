/*
 * Base activity for screens that show ads. On creation it obtains the FirebaseDBHandler singleton.
 * On each resume it notifies AdController and refreshes Utils. It also hands out an
 * ActivityAdManager that is built on first use. setPosterAdListener wires a PosterAdView so that
 * clicks, closes and finished ads request a new ad from AdController, while load, show and failure
 * events reset one adRequested flag shared by every poster view wired on this activity.
 * getOrCreateUserId keeps a single generated id in SettingsStore, so later calls get the same
 * value back.
 */
package app.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.events.AdEventListener;
import app.manager.ActivityAdManager;

import com.belrerix.mcq.model.firebasedb.FirebaseDBHandler;
import com.libwork.libcommon.AdController;
import com.libwork.libcommon.SettingsStore;
import com.libwork.libcommon.Utils;
import com.liilab.library.advert.view.PosterAdView;

public class BaseAdActivity extends AppCompatActivity {
    /**
     * Guards against stacking reload requests. It is set when a reload starts and cleared once a
     * poster reports loaded, shown or failed. One flag serves all posters of this activity.
     */
    private boolean adRequested = false;
    protected final Context getActivityContext() {
        return this;
    }


    /**
     * Reads the id stored under USER_UNIQUE_ID. An empty value means none was saved yet, so a new
     * id is generated and stored, and later calls return that stored id.
     */
    protected String getOrCreateUserId() {
        String userId = SettingsStore.getInstance(this).getValue("USER_UNIQUE_ID");
        if (userId.length() <= 0) {
            userId = Utils.generateUniqueId();
            SettingsStore.getInstance(this).putString("USER_UNIQUE_ID", userId);
        }
        return userId;
    }
    private ActivityAdManager adManager;
    /**
     * Created on the first call and reused afterwards, so every caller in this activity shares one
     * manager. There is no locking around the null check.
     */
    public ActivityAdManager getAdManager(){
        if(adManager == null){
            adManager = new ActivityAdManager(this);
        }
        return adManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded; the call is made only for what getInstance sets up
        // when the activity is created.
        FirebaseDBHandler.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume each time the activity returns to the foreground, so the ad
        // controller and Utils update for the visible screen.
        AdController.getInstance(this).onResume();
        Utils.refresh(this);
    }


    /**
     * Priority 0 is used while Utils.adsEnabled is true, and 2 when it is false.
     */
    protected void setPosterAdListener(PosterAdView posterAdView){
        int n = 0;

        if(n == 0 && Utils.adsEnabled == false){n = 2;}

            posterAdView.setAdPriority(n);
            posterAdView.setAdListener(new AdEventListener() {
                @Override
                public void onAdClicked() {
                    // A click reloads the poster only when no reload is pending, so several clicks
                    // before a result start one request.
                    if(!adRequested){
                        adRequested = true;
                        AdController.getInstance(getActivityContext()).loadAd(posterAdView);
                    }
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clearing the flag here lets the next click, close or finish start a fresh
                    // load.
                    adRequested = false;
                }

                @Override
                public void onAdClosed() {
                    if (!adRequested) {
                        adRequested = true;
                        AdController.getInstance(getActivityContext()).loadAd(posterAdView);
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    adRequested = false;
                }

                @Override
                public void onAdFinished() {
                    if(!adRequested){
                        adRequested = true;
                        AdController.getInstance(getActivityContext()).loadAd(posterAdView);
                    }
                    super.onAdFinished();
                }

                @Override
                public void onAdFailed(int code, String message) {
                    super.onAdFailed(code, message);
                    // A failure also clears the flag, so one failed load does not block later
                    // reload attempts.
                    adRequested = false;
                }
            });


        }


}
