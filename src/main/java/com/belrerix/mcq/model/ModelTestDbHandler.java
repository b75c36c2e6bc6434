/*
 * Drives one stored model test, identified by a primary id: loading it, counting down its time,
 * saving its state and grading it on update. loadModelTest asks the cache handler first. Its
 * onLoaded callback adopts the cached test, while onError falls back to reading the database and
 * seeding the cache. The countdown runs on a java.util.Timer that lowers the shared tempExamTime
 * by 1000 each second and pushes the remaining time to listeners through a main-looper Handler.
 * updateModelTest copies the remaining time into the test and saves it. On a background thread it
 * then writes answers, updates the test row, tallies correct, wrong and skipped answers, stores a
 * score and reports a result summary. onStart registers this object with the cache handler and
 * onStop removes it, so cache callbacks arrive only between the two.
 */
package com.belrerix.mcq.model;

import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QAEntity;
import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;
import com.libwork.libcommon.SettingsStore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.tuple.Pair;

public class ModelTestDbHandler extends ObservableBaseModelHandler<ModelTestHandler.Listener>
        implements ModelTestHandler, ModelTestCacheHandler.Listener {

    private long mPrimaryId;
    private ModelTestCacheHandler mModelTestCacheHandler;
    private ModelTestEntity mModelTest;
    private Handler mHandler;
    private AppDatabase mAppDatabase;
    private boolean timeFinished;
    /**
     * Remaining time, in the same units as the test's timeLeft. It is volatile because the Timer
     * thread writes it while main-thread calls such as updateModelTest read it.
     */
    private volatile long tempExamTime;
    /**
     * Set once the remaining time has been taken from a loaded test, so a later cache reload
     * cannot reset a countdown that is already running.
     */
    private boolean examTimeInitiated;
    private Timer mTimer;
    private CountdownTask mCountdown;

    public ModelTestDbHandler(
            long primaryId,
            ModelTestCacheHandler modelTestCacheHandler,
            AppDatabase appDatabase) {
        mPrimaryId = primaryId;
        mModelTestCacheHandler = modelTestCacheHandler;
        mAppDatabase = appDatabase;
        timeFinished = false;
        mHandler = new Handler(Looper.getMainLooper());
        tempExamTime = 0;
        examTimeInitiated = false;
    }

    private void loadDataFromDb() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFromDB();
            }
        }).start();
    }

    private final int DB = 1;
    private final int CACHE = 2;

    private int loadFrom = DB;

    /**
     * Database fallback, reached from onError. It always overwrites tempExamTime, marks a test
     * with zero time left as finished, and after posting to listeners writes the loaded test back
     * to the cache.
     */
    private synchronized void loadFromDB() {
        mModelTest = getModelTestFromDb();
        tempExamTime = mModelTest.getTimeLeft();
        examTimeInitiated = true;
        timeFinished = mModelTest.getTimeLeft() == 0;

        loadFrom = DB;

        // The category lookup may find nothing, and listeners then receive an empty name.
        final CategoryEntity category = mAppDatabase.categoryEntityDAO().getCategory(mModelTest.getCategoryEntityId());
        for (final Listener listener : getListeners()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onModelTestLoaded(mModelTest, null, category == null ? "" : category.getName());
                }
            });
        }
        mModelTestCacheHandler.saveModelTestState(mModelTest);
    }

    private void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    private ModelTestEntity getModelTestFromDb() {
        return mAppDatabase.modelTestEntityDao().get(mPrimaryId);
    }

    /**
     * The result comes back through this object's onLoaded or onError, which the cache handler
     * reaches once onStart has registered this object.
     */
    private synchronized void loadModelTestFromCache() {
        mModelTestCacheHandler.loadModelTest(mAppDatabase);
    }

    @Override
    public boolean examTimeFinished() {
        return timeFinished;
    }

    @Override
    public void loadModelTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadModelTestFromCache();
            }
        }).start();
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // The cache could not supply the test, so it is read from the database on a new thread.
        loadDataFromDb();
    }

    @Override
    public void onLoaded(ModelTestEntity modelTestEntity, List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> answerColorCode,
                         final CategoryEntity entity) {
        mModelTest = modelTestEntity;
        loadFrom = CACHE;

        if (!examTimeInitiated) {
            examTimeInitiated = true;
            tempExamTime = mModelTest.getTimeLeft();
        }
        // This still follows the loaded value, so a cached test with zero time left is reported as
        // finished even though the countdown was set earlier.
        timeFinished = mModelTest.getTimeLeft() == 0;
        for (final Listener listener : getListeners()) {

            post(new Runnable() {
                @Override
                public void run() {
                    listener.onModelTestLoaded(mModelTest, null,
                            entity == null ? "" : entity.getName());
                }
            });
        }
    }

    @Override
    public void onStart() {
        mModelTestCacheHandler.registerListener(this);
    }

    @Override
    public void onStop() {
        mModelTestCacheHandler.unregisterListener(this);
    }

    @Override
    public void saveState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveModelTestState();
            }
        }).start();
    }

    private synchronized void saveModelTestState() {
        mModelTestCacheHandler.saveModelTestState(mModelTest);
    }

    @Override
    public void startTimer() {
        // The first call creates the timer, which ticks at once and then every 1000 ms. If either
        // object already exists and time has run out, listeners are told directly on the caller's
        // thread rather than through post.
        if (mTimer == null && mCountdown == null) {
            mTimer = new Timer();
            mCountdown = new CountdownTask();
            mTimer.schedule(mCountdown, 0, 1000);
        } else if (tempExamTime <= 0 && examTimeInitiated) {
            mModelTest.setTimeLeft(0);
            timeFinished = true;
            for (Listener listener : getListeners()) {
                listener.bindTimer(0);
                listener.testTimeFinished();
            }
        }
    }

    @Override
    public void stateSaved() {
        for (Listener listener : getListeners()) {
            listener.onSavedState();
        }
    }

    @Override
    public void stopTimer() {
        // Both are cancelled and nulled because a cancelled Timer or TimerTask cannot be scheduled
        // again, and the next startTimer must build fresh ones.
        if (mCountdown != null) {
            mCountdown.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCountdown = null;
        mTimer = null;
    }

    @Override
    public void updateModelTest(int type) {
        // The countdown value is copied before saving, so the cached copy and the database row
        // record the same remaining time.
        mModelTest.setTimeLeft(tempExamTime);
        saveState();
        updateModelTestOnDb(mModelTest, type);
    }

    private void updateModelTestOnDb(final ModelTestEntity modelTest, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateModelTestDB(modelTest, type);
            }
        }).start();
    }

    /**
     * Synchronized with the load and save methods of this object. It copies each question's chosen
     * answers into its quiz row, then updates the test row. A zero update count reports
     * onModelTestUpdateFailed and skips grading.
     */
    private synchronized void updateModelTestDB(final ModelTestEntity modelTest, final int type) {
        // type 4 means the test is submitted
        modelTest.setSubmitted(type == 4);
        modelTest.setTimeLeft(tempExamTime);
        for (AnsQuestionEntity aqe : modelTest.getAnsQuestionEntities()) {
            QuizQuestionEntity entity = mAppDatabase.quizEntityDAO().getQuizQuestionById(aqe.getId());
            entity.setAnswers(aqe.getAnswers());
            mAppDatabase.quizEntityDAO().updateQuizQuestionEntity(entity);
        }
        final int update = mAppDatabase.modelTestEntityDao().update(modelTest);
        if (update <= 0) {
            for (final Listener listener : getListeners())
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModelTestUpdateFailed(new Exception(), type);
                    }
                });
            return;
        }
        // A question with no chosen answers counts as skipped. Otherwise it is correct only when
        // the number of choices equals the number of correct options and every chosen index points
        // to a correct option. With correct options {1,3}, choosing {1,3} is correct, while {1} or
        // {1,2} is wrong.
        int totalSkipQ = 0;
        int totalCorrectAns = 0;
        int totalWrongAns = 0;
        QAEntity qaEntity;
        AnsQuestionEntity aqe;
        for (int x = 0; x < modelTest.getAnsQuestionEntities().size(); x++) {
            aqe = modelTest.getAnsQuestionEntities().get(x);
            if (aqe.getAnswers() == null || aqe.getAnswers().size() == 0) {
                totalSkipQ++;
                continue;
            }

            int correctAns = numOfCorrectAns(aqe.getQuestionEntity().getAnswers());
            boolean isCorrect;
            if (aqe.getAnswers().size() != correctAns)
                isCorrect = false;
            else {
                isCorrect = true;
                // Chosen values are used as indexes into the question's answer list.
                for (int c_num : aqe.getAnswers()) {
                    if (!aqe.getQuestionEntity().getAnswers().get(c_num).isC()) {
                        isCorrect = false;
                    }
                }
            }

            if (isCorrect) {
                totalCorrectAns++;
                // Solved questions are recorded only on submission, and only once per question id.
                if (type == 4) {
                    if (mAppDatabase.qaEntityDAO().getQAEntity(aqe.getQuestionEntity().getId()) == null) {
                        qaEntity = new QAEntity();
                        qaEntity.setSolved(1);
                        qaEntity.setQuesId(aqe.getQuestionEntity().getId());
                        mAppDatabase.qaEntityDAO().insert(qaEntity);
                    }
                }
            } else {
                totalWrongAns++;
            }
        }
        CategoryEntity entity = mAppDatabase.categoryEntityDAO().getCategory(modelTest.getCategoryEntityId());
        final ResultSummaryEntity resultSummaryEntity = new ResultSummaryEntity();
        resultSummaryEntity.setTestId(mPrimaryId);
        resultSummaryEntity.setTopic(entity == null ? "" : entity.getName());
        resultSummaryEntity.setDate(modelTest.getCreatedTime().getTime());
        resultSummaryEntity.setCa(totalCorrectAns);
        resultSummaryEntity.setWa(totalWrongAns);
        resultSummaryEntity.setUnattempted(totalSkipQ);
        // The score row keyed by the test's id is inserted or updated. Any exception here is
        // ignored, and the summary is still reported.
        try {
            ScoreEntity scoreEntity = mAppDatabase.quizEntityDAO().getScoreByQuizId(modelTest.getPrimaryId());
            if (scoreEntity == null) {
                scoreEntity = new ScoreEntity();
                scoreEntity.setQuizId(modelTest.getPrimaryId());
                scoreEntity.setRa(totalCorrectAns);
                scoreEntity.setWa(totalWrongAns);
                scoreEntity.setSkip(totalSkipQ);
                mAppDatabase.quizEntityDAO().insertScore(scoreEntity);
            } else {
                scoreEntity.setRa(totalCorrectAns);
                scoreEntity.setWa(totalWrongAns);
                scoreEntity.setSkip(totalSkipQ);
                mAppDatabase.quizEntityDAO().updateScore(scoreEntity);
            }
        } catch (Exception e) {
        }

        // Only a submitted test marks its category in the settings store, with the category id as
        // the key.
        if (modelTest.isSubmitted()) {
            SettingsStore.getInstance(MyApplication.getAppContext()).put(String.valueOf(modelTest.getCategoryEntityId()), true);
        }

        if (update > 0) {
            for (final Listener listener : getListeners())
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onModelTestUpdated(resultSummaryEntity, type);
                    }
                });
        }
    }

    /**
     * Counts the options flagged correct, and a null or empty list gives 0. An answered question
     * whose options have no correct flag is therefore graded wrong, because its choice count never
     * matches 0.
     */
    private int numOfCorrectAns(List<AnswerEntity> list) {
        if (list == null || list.size() == 0)
            return 0;
        int num = 0;
        for (AnswerEntity ae : list) {
            if (ae.isC()) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * Runs on the Timer's thread, and every listener update is posted to the main thread. The
     * check comes before the decrement, so starting from 3000 the ticks show 2000, 1000 and 0, and
     * the tick after that reports the finish.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            timeFinished = tempExamTime <= 0;
            if (timeFinished) {
                mModelTest.setTimeLeft(0);
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.bindTimer(mModelTest.getTimeLeft());
                            listener.testTimeFinished();
                        }
                    });
                }
                // Stops both the task and its timer, but mTimer and mCountdown stay non-null, so a
                // later startTimer takes the "time finished" path instead of starting again. A
                // stopTimer on the main thread may have cancelled and cleared the timer already.
                this.cancel();
                Timer timer = mTimer;
                if (timer != null) {
                    timer.cancel();
                }
            } else {
                tempExamTime -= 1000;
                mModelTest.setTimeLeft(tempExamTime);
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.bindTimer(mModelTest.getTimeLeft());
                        }
                    });
                }
            }
        }
    }

}
