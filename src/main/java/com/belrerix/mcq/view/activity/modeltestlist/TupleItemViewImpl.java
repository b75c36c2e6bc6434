/*
 * Item view for one test tuple that shows its name and a submitted or not-taken status. A click on
 * the row sends every registered listener the tuple and position from the last bindTuple call.
 */
package com.belrerix.mcq.view.activity.modeltestlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lib.core.ui.mvc.BaseView;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;

public class TupleItemViewImpl extends BaseView<TupleItemView.TupleItemListener> implements TupleItemView {

    private final TextView txtName;
    private final TextView txtStatus;
    /**
     * These hold whatever bindTuple last set. A click before any bind would send a null tuple and
     * position 0.
     */
    private ModelTestTuple tuple;
    private int position;

    public TupleItemViewImpl(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        setRootView(inflater.inflate(layoutId, parent, false));
        txtName = (TextView) findViewById(R.id.txtTupleName);
        txtStatus = (TextView) findViewById(R.id.txtTupleStatus);
        // The listener reads the fields at click time, so a recycled view reports the item it was
        // last bound to.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TupleItemListener listener : getListeners()) {
                    listener.onTupleClick(tuple, position);
                }
            }
        });
    }

    /**
     * Each call overwrites both fields, so rebinding a reused view replaces the earlier item
     * completely.
     */
    @Override
    public void bindTuple(ModelTestTuple tuple, int position) {
        this.tuple = tuple;
        this.position = position;
        txtName.setText(tuple.getName());
        txtStatus.setText(tuple.isSubmitted() ? R.string.tuple_submitted : R.string.tuple_not_taken);
    }
}
