/*
 * Runs practice tests end to end: from the home Practice button into the category list, through
 * the exam-info dialog, into ModelTestActivity2, and on to the intent for TestResultActivity.
 * Tests cover scoring and the rows it writes, the toast when a category yields no questions, and
 * restoring answers and time left from the JSON cache file after leaving. They also cover
 * submission when time runs out and the toast when the test being updated has no row. practice()
 * must run first, because it stores the CategoryListActivity that row, examInfo and start all use.
 */
package com.belrerix.mcq.view.activity.modeltest;

import static com.belrerix.mcq.TestSupport.await;
import static com.belrerix.mcq.TestSupport.onWorker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.ModelTestCacheHandler;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.libwork.libcommon.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTestFlowTest {

    private static final String ROOT2 = "Biological Bases of Behaviour";
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);
    /**
     * Set by practice(); the row, examInfo and start helpers read it.
     */
    private CategoryListActivity list;

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void practiceTestRunsAndIsScored() {
        practice();
        // With 10 questions per exam stored in settings, the dialog reports 10 questions and 10
        // minutes, one minute for each question.
        SettingsStore.getInstance(app).put("_key_ques_per_exam_", 10);
        AlertDialog info = examInfo("Introduction to Psychology");
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("Questions: 10\nTime: 10 min 0 sec"));
        ModelTestActivity2 test = TestSupport.next(start(info), ModelTestActivity2.class);
        assertTrue(test.getIntent().getBooleanExtra("isPractice", false));
        awaitLoaded(test);
        // Index 2 counts checkboxes after the question's own text view, so this is the third
        // option of the humanistic question.
        assertEquals("Carl Rogers", option(test, "Which two are humanistic", 2).getText().toString());
        // Two ticks in a row show the countdown started at 10:00 and drops one second at a time.
        await(() -> timer(test).equals("09:59"));
        await(() -> timer(test).equals("09:58"));

        option(test, "Who founded the first psychology", 0).performClick();
        option(test, "Structuralism studied", 1).performClick();
        option(test, "Which two are humanistic", 0).performClick();
        option(test, "Which two are humanistic", 2).performClick();
        // Three questions are answered in a ten-question test, giving correct 2, wrong 1 and
        // unattempted 7.
        assertEquals(Arrays.asList(2, 1, 7), counts(submit(test)));

        long id = test.getIntent().getLongExtra("primaryId", 0);
        // The same three counts must be persisted in the score row for this test's primaryId, read
        // on a worker thread.
        ScoreEntity score = onWorker(() -> db.quizEntityDAO().getScoreByQuizId(id));
        assertEquals(Arrays.asList(2, 1, 7), Arrays.asList(score.getRa(), score.getWa(), score.getSkip()));
        // After scoring, qa rows 1 and 6 each record one solve, while row 2 does not exist.
        assertEquals(1, (int) onWorker(() -> db.qaEntityDAO().getQAEntity(1).getSolved()));
        assertEquals(1, (int) onWorker(() -> db.qaEntityDAO().getQAEntity(6).getSolved()));
        assertNull(onWorker(() -> db.qaEntityDAO().getQAEntity(2)));
    }

    @Test
    public void categoryWithoutQuestionsShowsFailureToast() {
        practice();
        onWorker(() -> {
            // Replaces the question table with only the questions of category 11. Picking the
            // second root then fails to generate a test and shows the failure toast.
            db.questionEntityDAO().clearAndinsertAll(db.questionEntityDAO().getQuestionsByCategory(11));
            return null;
        });
        row(ROOT2).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.ques_generate_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftTestReopensWithAnswersAndTimeFromCache() {
        practice();
        Intent intent = shadowOf(start(examInfo(ROOT2))).getNextStartedActivity();
        // A controller is kept so the test can pause and stop the first activity, as when the user
        // leaves the test.
        ActivityController<ModelTestActivity2> first = Robolectric.buildActivity(ModelTestActivity2.class, intent).setup();
        ModelTestActivity2 test = first.get();
        awaitLoaded(test);
        // "mm:ss" strings of equal width compare like times, so "03:59" is greater and "03:57" is
        // less than "03:58". This waits until the timer has reached 03:58 or lower.
        await(() -> timer(test).compareTo("03:58") <= 0);
        ((CheckBox) container(test).getChildAt(1)).performClick();
        // Pausing and stopping the activity is followed by waiting for two things: the cache file
        // must hold answer index 0, and the quiz question row must have answers stored.
        first.pause().stop();

        File cache = new File(app.getCacheDir(), "model_test_1.json");
        await(() -> onWorker(() -> new String(Files.readAllBytes(cache.toPath()))).contains("\"answers\":[0]")
                && onWorker(() -> db.quizEntityDAO().getQuizQuestionById(1).getAnswers() != null));
        // Clearing the stored answers in the database means a checked box after reopening can only
        // come from the cache file.
        onWorker(() -> {
            QuizQuestionEntity q = db.quizEntityDAO().getQuizQuestionById(1);
            q.setAnswers(null);
            db.quizEntityDAO().updateQuizQuestionEntity(q);
            return null;
        });

        ModelTestActivity2 again = Robolectric.buildActivity(ModelTestActivity2.class, intent).setup().get();
        awaitLoaded(again);
        // The reopened test continues from the time left when it was left, not from a fresh full
        // time.
        assertTrue(timer(again).compareTo("03:58") <= 0);
        assertTrue(((CheckBox) container(again).getChildAt(1)).isChecked());
        // Submitting the restored test scores the cached answer as its one correct answer.
        assertEquals(1, submit(again).getCa());
    }

    @Test
    public void testWhoseTimeRunsOutIsSubmitted() {
        practice();
        AlertDialog info = examInfo(ROOT2);
        onWorker(() -> {
            ModelTestEntity test = db.modelTestEntityDao().get(1);
            // Shrinks the time left of test 1 so the countdown ends during the test. result()
            // below then finds the result intent without any tap on submit.
            test.setTimeLeft(1000);
            return db.modelTestEntityDao().update(test);
        });
        ModelTestActivity2 test = TestSupport.next(start(info), ModelTestActivity2.class);
        awaitLoaded(test);
        ((CheckBox) container(test).getChildAt(1)).performClick();
        // One checked option out of four questions gives 1 correct, 0 wrong and 3 unattempted, and
        // the timer stops at 00:00.
        assertEquals(Arrays.asList(1, 0, 3), counts(result(test)));
        assertEquals("00:00", timer(test));
    }

    @Test
    public void failedUpdateOfMissingTestIsReported() {
        TestSupport.startHome();
        onWorker(() -> {
            ModelTestEntity test = db.modelTestEntityDao().get(db.modelTestEntityDao().createTest(21, ExamCategory.EXAM, 5, 60).getPrimaryId());
            // The test's state is cached under primaryId 999, which has no database row. The
            // activity can load from the cache, but the update on submit fails.
            test.setPrimaryId(999);
            new ModelTestCacheHandler(app, 999).saveModelTestState(test);
            return null;
        });
        ModelTestActivity2 test = Robolectric.buildActivity(ModelTestActivity2.class,
                new Intent(app, ModelTestActivity2.class).putExtra("primaryId", 999L)).setup().get();
        awaitLoaded(test);
        test.findViewById(R.id.modelTestSubmit).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.model_test_update_failed), ShadowToast.getTextOfLatestToast());
        // After the failed update, no result screen is started.
        assertNull(shadowOf(test).peekNextStartedActivity());
    }

    private void practice() {
        HomeActivity home = TestSupport.startHome();
        home.findViewById(R.id.btnPractice).performClick();
        list = TestSupport.next(home, CategoryListActivity.class);
    }

    private View row(String name) {
        RecyclerView rv = list.findViewById(R.id.listCategory);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Lays the list out at 1080x1920 and searches only the children laid out within that area,
        // throwing AssertionError with the name when none matches.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.labelTitle)).getText())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private AlertDialog examInfo(String category) {
        row(category).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private CategoryListActivity start(AlertDialog info) {
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog button, so the started test
        // can be read from list afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static ViewGroup container(ModelTestActivity2 test) {
        return test.findViewById(R.id.modelTestContainer);
    }

    private static void awaitLoaded(ModelTestActivity2 test) {
        await(() -> container(test).getChildCount() > 0);
    }

    private static String timer(ModelTestActivity2 test) {
        return ((TextView) test.findViewById(R.id.modelTestTimer)).getText().toString();
    }

    private static CheckBox option(ModelTestActivity2 test, String question, int index) {
        ViewGroup c = container(test);
        for (int i = 0; i < c.getChildCount(); i++) {
            // In the container, each question's text view is followed by its option checkboxes, so
            // option i sits at the question's position + 1 + i. The first non-CheckBox child whose
            // text contains the fragment is taken as the question.
            if (!(c.getChildAt(i) instanceof CheckBox) && ((TextView) c.getChildAt(i)).getText().toString().contains(question)) {
                return (CheckBox) c.getChildAt(i + 1 + index);
            }
        }
        throw new AssertionError(question);
    }

    private static List<Integer> counts(ResultSummaryEntity s) {
        return Arrays.asList(s.getCa(), s.getWa(), s.getUnattempted());
    }

    private static ResultSummaryEntity submit(ModelTestActivity2 test) {
        test.findViewById(R.id.modelTestSubmit).performClick();
        return result(test);
    }

    private static ResultSummaryEntity result(ModelTestActivity2 test) {
        await(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 differs from the test's default of 0, so a missing primaryId extra on
        // the result intent fails this check.
        assertEquals(test.getIntent().getLongExtra("primaryId", 0), result.getLongExtra("primaryId", -1));
        return result.getParcelableExtra("summary");
    }
}
