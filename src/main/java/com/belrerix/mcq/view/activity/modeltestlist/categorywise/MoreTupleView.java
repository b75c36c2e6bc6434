/*
 * Screen interface for a category's list of model tests. It shows a list of tuples, can replace
 * the tuple at one position, and exposes its toolbar and ad container.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * The list of a category's model tests.
 */
public interface MoreTupleView {

    /**
     * createModelTests takes the category whose tests should be created, and onTupleClick takes
     * the clicked tuple with its list position.
     */
    interface MoreTupleListener {
        void createModelTests(CategoryEntity category);

        void onTupleClick(ModelTestTuple tuple, int position);
    }

    View getRootView();

    void registerListener(MoreTupleListener listener);

    void unregisterListener(MoreTupleListener listener);

    Toolbar getToolbar();

    LinearLayout getAdView();

    ModelTestTuple getItem(int position);

    /**
     * Replaces only the item at this position, for example with a freshly read tuple, leaving the
     * rest of the list as it is.
     */
    void setTuple(int position, ModelTestTuple tuple);

    void showTuples(List<ModelTestTuple> tuples);
}
