package app.ads.frame.loader;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.AdHelper;

import com.libwork.libcommon.AppVersionChecker;

/**
 * Fills an ad frame of the free version with the cross promotion, or the logo when there is none.
 */
public class AdFrameLoader {
    private final Activity activity;
    private View container;

    public AdFrameLoader(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void load() {
        if (AppVersionChecker.getInstance(activity).isFreeVersion()) {
            AdHelper.showLogoInLayout(activity, (LinearLayout) container, 15);
        }
    }
}
