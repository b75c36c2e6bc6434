package com.belrerix.mcq.view.activity.modeltestlist;

import android.view.View;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;

/**
 * One tuple of a test list: its name and whether it was submitted.
 */
public interface TupleItemView {

    interface TupleItemListener {
        void onTupleClick(ModelTestTuple tuple, int position);
    }

    View getRootView();

    void registerListener(TupleItemListener listener);

    void bindTuple(ModelTestTuple tuple, int position);
}
