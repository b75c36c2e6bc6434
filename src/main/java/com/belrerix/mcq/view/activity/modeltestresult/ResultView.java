/*
 * Screen interface for a test result. It shows a ResultSummaryEntity, reports share and
 * open-solutions actions to registered listeners, and takes the owner's destroy, pause and resume
 * calls.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;

public interface ResultView {
    View getRootView();

    void registerListener(ResultListener listener);

    void unregisterListener(ResultListener listener);

    Toolbar getToolbar();

    void onDestroy();

    void onPause();

    void onResume();

    void showSummary(ResultSummaryEntity summaryEntity);

    /**
     * shareResult gets the view the action came from; openSolutions takes no arguments.
     */
    interface ResultListener {
        void shareResult(View view);

        void openSolutions();
    }
}
