/*
 * Drives ModelTestDbHandler against the imported question bank. It creates a seven-question exam,
 * takes the loaded entity from onModelTestLoaded, sets answers by question id and saves with
 * updateModelTest. Each onModelTestUpdated reports correct, wrong and unattempted counts. The
 * other listener callbacks do nothing.
 */
package com.belrerix.mcq.model;

import static com.belrerix.mcq.TestSupport.await;
import static com.belrerix.mcq.TestSupport.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;
import com.belrerix.mcq.view.activity.modeltest.DrawerQItemViewMvc;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelTestDbHandlerTest implements ModelTestHandler.Listener {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);
    private ModelTestEntity loaded;
    /**
     * Each update appends a [correct, wrong, unattempted] list, so the entry at the previous size
     * is that update's result.
     */
    private final List<List<Integer>> results = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void scoringIsAllOrNothingAndOnlySubmissionMarksSolved() {
        TestSupport.startHome();
        // Creates a seven-question exam in category 11. The handler and the score lookup below
        // both use id 1.
        onWorker(() -> db.modelTestEntityDao().createTest(11, ExamCategory.EXAM, 7, 60));
        ModelTestDbHandler handler = new ModelTestDbHandler(1, new ModelTestCacheHandler(app, 1), db);
        handler.registerListener(this);
        handler.onStart();
        handler.loadModelTest();
        // Answers can only be set once the listener has supplied the loaded entity.
        await(() -> loaded != null);

        // Questions 2 and 6 get option 0, and question 1 gets an empty list. The type-1 update
        // then reports 1 correct, 1 wrong and 5 unattempted.
        answer(2, 0);
        answer(6, 0);
        answer(1);
        assertEquals(Arrays.asList(1, 1, 5), update(handler, 1));
        // A type-1 update writes no QA entity for question 2.
        assertNull(onWorker(() -> db.qaEntityDAO().getQAEntity(2)));

        // Question 6 was wrong with option 0 alone and counts as correct with options 2 and 0, so
        // the smaller answer earned nothing. The report is taken from the second type-4 update.
        answer(6, 2, 0);
        update(handler, 4);
        assertEquals(Arrays.asList(2, 0, 5), update(handler, 4));
        // The stored score carries the same three counts as the report.
        ScoreEntity score = onWorker(() -> db.quizEntityDAO().getScoreByQuizId(1));
        assertEquals(Arrays.asList(2, 0, 5), Arrays.asList(score.getRa(), score.getWa(), score.getSkip()));
        // After the type-4 updates, question 2 is marked solved.
        assertEquals(1, (int) onWorker(() -> db.qaEntityDAO().getQAEntity(2).getSolved()));

        // Clearing every category leaves the next type-4 update's counts unchanged.
        onWorker(() -> { db.categoryEntityDAO().clearAndinsertAll(new ArrayList<>()); return null; });
        assertEquals(Arrays.asList(2, 0, 5), update(handler, 4));
    }

    /**
     * Gives every loaded question with the matching id a mutable copy of the options. Calling it
     * with no options sets an empty list.
     */
    private void answer(int questionId, Integer... options) {
        for (AnsQuestionEntity aqe : loaded.getAnsQuestionEntities()) {
            if (aqe.getQuestionEntity().getId() == questionId) {
                aqe.setAnswers(new ArrayList<>(Arrays.asList(options)));
            }
        }
    }

    /**
     * Runs one update, waits for its listener call, and returns that call's counts.
     */
    private List<Integer> update(ModelTestDbHandler handler, int type) {
        int before = results.size();
        handler.updateModelTest(type);
        await(() -> results.size() > before);
        return results.get(before);
    }

    @Override
    public void onModelTestLoaded(ModelTestEntity modelTest,
                                  List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> codes, String name) {
        loaded = modelTest;
    }

    @Override
    public void onModelTestUpdated(ResultSummaryEntity summary, int type) {
        results.add(Arrays.asList(summary.getCa(), summary.getWa(), summary.getUnattempted()));
    }

    @Override
    public void bindTimer(long timeLeftMs) { }

    @Override
    public void testTimeFinished() { }

    @Override
    public void onSavedState() { }

    @Override
    public void onModelTestUpdateFailed(Exception e, int type) { }
}
