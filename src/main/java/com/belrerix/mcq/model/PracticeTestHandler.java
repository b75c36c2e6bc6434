/*
 * Creates a batch of practice tests for a category on a new worker thread and posts the outcome to
 * each listener through the Handler given to the constructor. Questions per test and seconds per
 * question are read from SettingsStore once per batch. ModelTestEntityDao.createTest then builds
 * each test from a random pick of questions. Only two callbacks are posted here:
 * onPracticeTestCreated with every test of the batch, or onPractceTestCreateFailed.
 */
package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds practice tests (ExamCategory.EXAM) from a category's questions, sized by the exam settings.
 */
public class PracticeTestHandler extends ObservableBaseModelHandler<PracticeTestHandler.Listener> {

    private AppDatabase mAppDatabase;
    /**
     * Supplied by the caller, so listeners run on whatever looper that Handler belongs to.
     */
    private Handler mHandler;
    private SettingsStore mSettings;

    public PracticeTestHandler(Context context, AppDatabase appDatabase, Handler handler) {
        mAppDatabase = appDatabase;
        mHandler = handler;
        mSettings = SettingsStore.getInstance(context);
    }

    public interface Listener {
        void onPracticeTestCreated(List<ModelTestTuple> tests);

        void onPractceTestCreateFailed();

        void onPracticeTestHistoryLoaded(List<ModelTestTuple> tests);
    }

    /**
     * Creates n tests of the category on a worker thread; fails as soon as the category has no question.
     */
    public void createTest(final CategoryEntity category, final int n) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                createTests(category, n);
            }
        }).start();
    }

    private void createTests(CategoryEntity category, int n) {
        // Read once before the loop, so every test in one batch asks for the same number of
        // questions.
        int quesPerExam = mSettings.getInt("_key_ques_per_exam_");
        // When the setting is absent, the default of 0 seconds creates tests with no time on the
        // clock.
        long timePerQues = mSettings.getLong("_key_time_per_ques_", 0);
        final List<ModelTestTuple> tuples = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ModelTestTuple tuple = mAppDatabase.modelTestEntityDao()
                    .createTest(category.getId(), ExamCategory.EXAM, quesPerExam, timePerQues);
            // createTest returns null only when the category has no question to pick. The failure
            // callback is posted and the success callback is not.
            if (tuple == null) {
                for (final Listener listener : getListeners()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPractceTestCreateFailed();
                        }
                    });
                }
                return;
            }
            tuples.add(tuple);
        }
        // With n of 0 the loop never runs, and listeners get onPracticeTestCreated with an empty
        // list.
        for (final Listener listener : getListeners()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPracticeTestCreated(tuples);
                }
            });
        }
    }
}
