/*
 * Loads the model tests of a category, the exam info of one test and the result summary of a
 * submitted test, and spends points to unlock a test. Every result goes to each registered
 * listener as a Runnable posted to a main-looper Handler, so callbacks run on the UI thread even
 * when the work ran elsewhere. Database reads run off the calling thread: the test list on the
 * database's transaction executor, the summary on a new thread. Exam info and unlocking run on the
 * calling thread. Each Runnable holds its listener, so a listener removed after the post still
 * receives that callback.
 */
package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;
import com.libwork.libcommon.CommonProvider;

import org.apache.commons.lang3.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a category's model tests (DAILY), the exam info of one, the result summary of a submitted one, and
 * unlocks a test for points.
 */
public class ModelTestTupleHandler extends ObservableBaseModelHandler<ModelTestTupleHandler.Listener> {

    /**
     * Used only to reach CommonProvider, whose settings supply the exam figures in loadExamInfo.
     */
    private final Context mContext;
    private final AppDatabase mAppDatabase;
    /**
     * Bound to the main looper, so it delivers every callback of this class on the UI thread,
     * whichever thread posted it.
     */
    private final Handler mHandler;

    public ModelTestTupleHandler(Context context, AppDatabase appDatabase) {
        mContext = context;
        mAppDatabase = appDatabase;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public interface Listener {
        void onSucceed(List<Pair<CategoryEntity, List<ModelTestTuple>>> catTuples);

        void onTuplesEmpty();

        void onExamInfoLoaded(ExamInfo examInfo);

        void onResultTestSummary(long testId, ResultSummaryEntity summaryEntity);

        void onModelTestUnlocked(ExamInfo examInfo);

        void onFailed(Exception e);
    }

    /**
     * The category's tests, oldest first, named "Test #n"; at most limit of them (-1: all). Runs on the
     * database's serial transaction executor.
     */
    public void loadModelTestTuples(final CategoryEntity category, final int limit) {
        mAppDatabase.getTransactionExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ModelTestTuple> tuples = mAppDatabase.modelTestEntityDao().getTuples(category.getId(), ExamCategory.DAILY);
                // The tuples come oldest first, so trimming keeps the oldest: 12 tests with limit
                // 5 keep the first five. The sublist is copied into a new ArrayList so the result
                // does not stay a view over the full list.
                if (limit != -1 && tuples.size() > limit) {
                    tuples = new ArrayList<>(tuples.subList(0, limit));
                }
                // The check follows the trim, so a limit of 0 also ends in onTuplesEmpty even when
                // the category has tests.
                if (tuples.isEmpty()) {
                    for (final Listener listener : getListeners()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTuplesEmpty();
                            }
                        });
                    }
                    // Returning here means a listener never gets both onTuplesEmpty and onSucceed
                    // for one load.
                    return;
                }
                // The listener takes a list of category pairs, but this method always sends
                // exactly one pair: the requested category with its tests.
                final List<Pair<CategoryEntity, List<ModelTestTuple>>> catTuples = new ArrayList<>();
                catTuples.add(Pair.of(category, tuples));
                for (final Listener listener : getListeners()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceed(catTuples);
                        }
                    });
                }
            }
        });
    }

    public void loadExamInfo(ModelTestTuple tuple) {
        // Built on the calling thread: the tuple's id and name plus the exam settings as they are
        // at this moment.
        final ExamInfo examInfo = ExamInfo.getInstance(tuple, CommonProvider.get(mContext));
        for (final Listener listener : getListeners()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onExamInfoLoaded(examInfo);
                }
            });
        }
    }

    /**
     * The summary of a submitted test from its score row: right, wrong and skipped answers, the test's date and
     * its category's name.
     */
    public void loadResultSummaryEntity(final long id) {
        // A fresh thread per call, not the transaction executor that loadModelTestTuples uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The score row is found by the test id. Its ra, wa and skip counts become the
                // summary's ca, wa and unattempted.
                ScoreEntity score = mAppDatabase.quizEntityDAO().getScoreByQuizId(id);
                // get also loads every question of the test, but only the category id and creation
                // time are used here.
                ModelTestEntity modelTest = mAppDatabase.modelTestEntityDao().get(id);
                CategoryEntity category = mAppDatabase.categoryEntityDAO().getCategory(modelTest.getCategoryEntityId());
                final ResultSummaryEntity summary = new ResultSummaryEntity();
                summary.setTestId(id);
                summary.setTopic(category.getName());
                // The date is when the test was created, in epoch milliseconds, not when it was
                // submitted.
                summary.setDate(modelTest.getCreatedTime().getTime());
                summary.setCa(score.getRa());
                summary.setWa(score.getWa());
                summary.setUnattempted(score.getSkip());
                for (final Listener listener : getListeners()) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResultTestSummary(id, summary);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Takes cost points and reports the test unlocked, or reports onFailed when there are fewer points.
     */
    public void unlockModelTest(final ExamInfo examInfo, UserPointPref pointPref, int cost) {
        // A total equal to the cost is enough. With 30 points and a cost of 25, 5 points remain
        // and the test unlocks. With 20 points, the listeners get "Not enough points: 20 of 25".
        if (pointPref.getTotalPoint() >= cost) {
            // The points are deducted before any callback is posted, so a listener already sees
            // the lowered total.
            pointPref.deductPoint(cost);
            for (final Listener listener : getListeners()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModelTestUnlocked(examInfo);
                    }
                });
            }
        } else {
            final Exception e = new Exception("Not enough points: " + pointPref.getTotalPoint() + " of " + cost);
            for (final Listener listener : getListeners()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(e);
                    }
                });
            }
        }
    }
}
