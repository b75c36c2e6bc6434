/*
 * Builds up to three DAILY model tests for a category on the database's transaction executor. Each
 * test uses the questions-per-exam and time-per-question values from settings. The finished list
 * is posted to every listener through the handler, so listeners run on the handler's thread.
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
 * Makes the next model tests (DAILY) of a category.
 */
public class DefaultModelTestTupleHandler extends ObservableBaseModelHandler<DefaultModelTestTupleHandler.Listener> {

    /**
     * The most tests made in one call.
     */
    private static final int TESTS_PER_BATCH = 3;

    private final Context mContext;
    private final Handler mHandler;

    public DefaultModelTestTupleHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public interface Listener {
        void onModelTestsCreated(CategoryEntity category, List<ModelTestTuple> modelTestTuples);
    }

    /**
     * Runs on the database's serial transaction executor, so it follows a load submitted before it. The tuples
     * come named "Test #n" by their place among the category's DAILY tests; the list is empty when the category
     * has no question.
     */
    public void createModelTests(final CategoryEntity category) {
        final AppDatabase appDatabase = AppDatabase.getInstance(mContext);
        appDatabase.getTransactionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SettingsStore settings = SettingsStore.getInstance(mContext);
                // Read on every call, so a changed setting applies to the next batch.
                int quesPerExam = settings.getInt("_key_ques_per_exam_");
                long timePerQues = settings.getLong("_key_time_per_ques_", 0);
                final List<ModelTestTuple> tuples = new ArrayList<>();
                for (int i = 0; i < TESTS_PER_BATCH; i++) {
                    ModelTestTuple tuple = appDatabase.modelTestEntityDao()
                            .createTest(category.getId(), ExamCategory.DAILY, quesPerExam, timePerQues);
                    // A null tuple ends the batch early, so the list can hold fewer than three
                    // tests, or none.
                    if (tuple == null) {
                        break;
                    }
                    tuples.add(tuple);
                }
                // Each listener gets its own posted call with the same list.
                for (final Listener listener : getListeners()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onModelTestsCreated(category, tuples);
                        }
                    });
                }
            }
        });
    }
}
