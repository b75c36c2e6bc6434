package app.manager;

import android.app.Activity;
import android.view.LayoutInflater;

import app.common.base.ui.activity.ViewHost;
import app.lib.core.ui.mvc.ItemViewFactory;

/**
 * Per-activity holder of the view factory; it is the host the views are built for.
 */
public class ActivityAdManager implements ViewHost {
    private final Activity activity;
    private ItemViewFactory viewFactory;

    public ActivityAdManager(Activity activity) {
        this.activity = activity;
    }

    public ItemViewFactory getViewFactory() {
        if (viewFactory == null) {
            viewFactory = new ItemViewFactory(LayoutInflater.from(activity), this);
        }
        return viewFactory;
    }
}
