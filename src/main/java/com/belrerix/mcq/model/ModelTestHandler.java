package com.belrerix.mcq.model;

import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;

import org.apache.commons.lang3.tuple.Pair;

import java.util.List;

/**
 * Runs one test: loads it, counts its time down, saves it and scores it. ModelTestDbHandler is the
 * implementation; updateModelTest(4) submits, any other type only saves.
 */
public interface ModelTestHandler {

    boolean examTimeFinished();

    void loadModelTest();

    void onStart();

    void onStop();

    void saveState();

    void startTimer();

    void stopTimer();

    void updateModelTest(int type);

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    interface Listener {
        void onModelTestLoaded(ModelTestEntity modelTest,
                               List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> answerColorCode,
                               String categoryName);

        void bindTimer(long timeLeftMs);

        void testTimeFinished();

        void onSavedState();

        void onModelTestUpdateFailed(Exception e, int type);

        void onModelTestUpdated(ResultSummaryEntity summary, int type);
    }
}
