/*
 * Creates each screen or item view with one shared inflater. The category list view also gets the
 * host, and the more-tuples view gets this factory itself.
 */
package app.lib.core.ui.mvc;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.common.base.ui.activity.ViewHost;

import com.belrerix.mcq.view.activity.categorylist.CategoryListView;
import com.belrerix.mcq.view.activity.categorylist.CategoryListViewImpl;
import com.belrerix.mcq.view.activity.modeltestlist.TupleItemView;
import com.belrerix.mcq.view.activity.modeltestlist.TupleItemViewImpl;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleView;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleViewImpl;
import com.belrerix.mcq.view.activity.modeltestresult.ResultView;
import com.belrerix.mcq.view.activity.modeltestresult.ResultViewImpl;

/**
 * Builds the views of an activity with the activity's own inflater.
 */
public class ItemViewFactory {
    private final LayoutInflater inflater;
    private final ViewHost host;

    public ItemViewFactory(LayoutInflater inflater, ViewHost host) {
        this.inflater = inflater;
        this.host = host;
    }

    public CategoryListView createCategoryListView(ViewGroup parent) {
        return new CategoryListViewImpl(inflater, parent, host);
    }

    public MoreTupleView newMoreTupleView(ViewGroup parent) {
        // The more-tuples view is handed this same factory.
        return new MoreTupleViewImpl(inflater, parent, this);
    }

    public ResultView newResultView(ViewGroup parent) {
        return new ResultViewImpl(inflater, parent);
    }

    /**
     * The caller picks the row layout, so one view class can inflate different layouts.
     */
    public TupleItemView newTupleItemView(ViewGroup parent, int layoutId) {
        return new TupleItemViewImpl(inflater, parent, layoutId);
    }
}
