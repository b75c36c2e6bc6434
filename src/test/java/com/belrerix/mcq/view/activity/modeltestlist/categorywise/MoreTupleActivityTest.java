/*
 * Tests MoreTupleActivity, the list of daily model tests for one category, reached from the home
 * Model Test button and the first entry of its dialog. It checks that tests come in threes and
 * that scrolling to the end adds more. It checks that unlocking a test costs points from settings
 * and is refused when there are too few. It also checks that a submitted test shows its status and
 * opens its result. settle polls the database tuples and the adapter together until they agree,
 * and the helpers rely on the fields that open sets.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.dao.ModelTestEntityDao;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreTupleActivityTest {

    /**
     * Settings key holding the point balance that unlocking spends.
     */
    private static final String POINTS = "_key_total_points_earned_";
    private final SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<MoreTupleActivity> controller;
    private MoreTupleActivity more;
    private CategoryEntity category;
    private RecyclerView list;

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    private void open() {
        HomeActivity home = TestSupport.startHome();
        home.findViewById(R.id.btnModelTest).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        category = intent.getParcelableExtra("category");
        controller = Robolectric.buildActivity(MoreTupleActivity.class, intent).setup();
        more = controller.get();
        list = more.findViewById(R.id.listModelTest);
    }

    private static ModelTestEntityDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).modelTestEntityDao();
    }

    private List<ModelTestTuple> tuples() {
        return TestSupport.onWorker(() -> dao().getTuples(category.getId(), ExamCategory.DAILY));
    }

    private int settle() {
        // An array holds the count because a lambda cannot assign a local variable.
        int[] n = new int[1];
        TestSupport.await(() -> {
            n[0] = tuples().size();
            RecyclerView.Adapter<?> shown = list.getAdapter();
            int rows = shown.getItemCount();
            // Rows must equal tuples plus one extra row per six (12 tuples give 14 rows, 6 give
            // 7), and the last row's view type must be at most 900.
            return n[0] > 0 && rows == n[0] + n[0] / 6 && shown.getItemViewType(rows - 1) <= 900;
        });
        return n[0];
    }

    private String row(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void unlock(int position) {
        settle();
        // The row is clicked only after settle, so its holder exists; the positive button of the
        // dialog it raises is then pressed.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Intent started() {
        TestSupport.await(() -> shadowOf(more).peekNextStartedActivity() != null);
        return shadowOf(more).peekNextStartedActivity();
    }

    @Test
    public void firstTestsAppearAndScrollingToTheEndAddsThree() {
        open();
        int first = settle();
        // The count must be a multiple of three both before and after scrolling.
        assertEquals(0, first % 3);
        assertEquals("Test #1", row(0, R.id.txtTupleName));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        int later = settle();
        assertEquals(0, later % 3);
        assertTrue(later > first);
        // A freshly built activity with the same intent must show at least as many tests, so the
        // added tests are stored and not held only by the adapter.
        more = Robolectric.buildActivity(MoreTupleActivity.class, more.getIntent()).setup().get();
        list = more.findViewById(R.id.listModelTest);
        assertTrue(settle() >= later);
    }

    @Test
    public void tooFewPointsAreRefusedAndExactlyEnoughUnlock() {
        open();
        // With 4 points the unlock is refused with a toast and the balance stays at 4. With
        // exactly 5 it succeeds and leaves 0, so one unlock costs 5.
        settings.put(POINTS, 4);
        unlock(0);
        TestSupport.await(() -> true);
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals(more.getString(R.string.unlock_not_enough_points), ShadowToast.getTextOfLatestToast());
        assertEquals(4, settings.getInt(POINTS));
        settings.put(POINTS, 5);
        unlock(0);
        started();
        assertEquals(0, settings.getInt(POINTS));
    }

    @Test
    public void unlockForPointsThenSubmitShowsSubmittedAndOpensTheResult() {
        open();
        unlock(1);
        long id = tuples().get(1).getPrimaryId();
        assertEquals(id, started().getLongExtra("primaryId", 0));
        assertFalse(started().getBooleanExtra("isPractice", true));
        // After this one unlock the balance reads 15.
        assertEquals(15, settings.getInt(POINTS));
        controller.pause().stop();
        ModelTestActivity2 test = TestSupport.next(more, ModelTestActivity2.class);
        ViewGroup boxes = test.findViewById(R.id.modelTestContainer);
        TestSupport.await(() -> boxes.getChildCount() > 0);
        // Reads the first question's options from the database to know which are correct.
        List<AnswerEntity> options = TestSupport.onWorker(() -> dao().get(id))
                .getAnsQuestionEntities().get(0).getQuestionEntity().getAnswers();
        // Children 1–4 are the first question's options and 6–9 the second's. Checking only the
        // correct ones of the first and every option of the second gives 1 correct, 1 wrong and 3
        // unattempted.
        for (int i = 0; i < 4; i++) {
            if (options.get(i).isC()) {
                boxes.getChildAt(1 + i).performClick();
            }
            boxes.getChildAt(6 + i).performClick();
        }
        test.findViewById(R.id.modelTestSubmit).performClick();
        TestSupport.await(test::isFinishing);
        shadowOf(test).getNextStartedActivity();
        // Restarting and resuming the list lets it reload, so row 1 shows the submitted status.
        controller.restart().resume();
        TestSupport.await(() -> more.getString(R.string.tuple_submitted).equals(row(1, R.id.txtTupleStatus)));
        assertEquals("Test #2", row(1, R.id.txtTupleName));
        // Clicking a submitted test opens TestResultActivity with that test's summary instead of
        // the test itself.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = started();
        assertEquals(TestResultActivity.class.getName(), intent.getComponent().getClassName());
        ResultSummaryEntity summary = intent.getParcelableExtra("summary");
        assertEquals(id, summary.getTestId());
        assertEquals(category.getName(), summary.getTopic());
        assertEquals("1 1 3", summary.getCa() + " " + summary.getWa() + " " + summary.getUnattempted());
        settle();
    }
}
