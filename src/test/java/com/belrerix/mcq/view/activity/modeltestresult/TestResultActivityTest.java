/*
 * Tests TestResultActivity both after a real submitted practice test and when opened directly with
 * a built ResultSummaryEntity. It checks the score, total and tag labels, and the topic with its
 * date. It checks sharing a JPEG through the file provider, the solution list, the home menu
 * action, survival of recreate, and negative marking. submitted() walks home, the practice list
 * and a model test, checks chosen options, and records each question's expected solution text in
 * the solutions field for the solution test to compare.
 */
package com.belrerix.mcq.view.activity.modeltestresult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.solutionlist.SolutionListActivity;
import com.libwork.libcommon.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestResultActivityTest {
    /**
     * Filled by submitted() with the expected solution text of each question, in container order.
     */
    private final List<String> solutions = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    /** Practice test of root 2 (4 questions, option 0 right): 2 right, 1 wrong, 1 skipped. */
    private ActivityController<TestResultActivity> submitted() {
        HomeActivity home = TestSupport.startHome();
        home.findViewById(R.id.btnPractice).performClick();
        CategoryListActivity list = TestSupport.next(home, CategoryListActivity.class);
        RecyclerView rv = list.findViewById(R.id.listCategory);
        // Position 1 of the practice list is the second root; its holder is awaited before
        // clicking.
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        ModelTestActivity2 test = TestSupport.next(list, ModelTestActivity2.class);
        ViewGroup box = test.findViewById(R.id.modelTestContainer);
        // Four questions, each a text view plus four option checkboxes, make 20 children, so
        // question q starts at child q * 5.
        TestSupport.await(() -> box.getChildCount() == 20);
        for (int q = 0; q < 4; q++) {
            StringBuilder want = new StringBuilder(((TextView) box.getChildAt(q * 5)).getText());
            for (int i = 0; i < 4; i++) {
                CheckBox option = (CheckBox) box.getChildAt(q * 5 + 1 + i);
                // Questions 0 and 1 get option 0, question 2 gets option 1, and question 3 is left
                // blank. The expected text marks option 0 with "✓ " and each chosen option with "
                // (your answer)".
                option.setChecked(q < 2 && i == 0 || q == 2 && i == 1);
                want.append(i == 0 ? "\n✓ " : "\n    ").append(option.getText())
                        .append(option.isChecked() ? "  (your answer)" : "");
            }
            solutions.add(want.toString());
        }
        test.findViewById(R.id.modelTestSubmit).performClick();
        TestSupport.await(() -> shadowOf(test).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TestResultActivity.class, shadowOf(test).getNextStartedActivity()).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertShown(Activity a, String score, String total, String... tags) {
        assertEquals(score, text(a, R.id.labelGotScore));
        assertEquals(total, text(a, R.id.labelTotalScore));
        assertEquals(tags[0], text(a, R.id.tagCA));
        assertEquals(tags[1], text(a, R.id.tagWA));
        assertEquals(tags[2], text(a, R.id.tagUA));
    }

    @Test
    public void submittedTestShowsScoreTotalTagsAndTopic() {
        TestResultActivity result = submitted().get();
        // Each wrong answer costs a quarter mark, so 2 right and 1 wrong give 2 − 0.25 = 1.75. The
        // total is 2 + 1 + 1 = 4 questions.
        assertShown(result, "1.75", "out of 4", "correct(2)", "wrong(1)", "skipped(1)");
        // The topic label is the category name, " || ", then the summary date as dd.MM.yyyy, which
        // is today's date for a test just taken.
        assertEquals("Biological Bases of Behaviour || " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                text(result, R.id.labelTopic));
    }

    @Test
    public void shareWritesJpegAndStartsChooserWithProviderUri() throws Exception {
        TestResultActivity result = submitted().get();
        result.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must be served through the app's file provider; the file is looked up in the
        // cache "images" folder by the URI's last segment.
        assertEquals("com.astapp.hsc_psychology_book.fileprovider", uri.getAuthority());
        File file = new File(new File(result.getCacheDir(), "images"), uri.getLastPathSegment());
        try (InputStream in = new FileInputStream(file)) {
            // Every JPEG file begins with the start-of-image marker bytes 0xFF 0xD8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void solutionsListTheTestsQuestionsWithCorrectAndChosenOptions() {
        TestResultActivity result = submitted().get();
        result.findViewById(R.id.btnSolutions).performClick();
        ViewGroup items = TestSupport.next(result, SolutionListActivity.class).findViewById(R.id.questionContainer);
        TestSupport.await(() -> items.getChildCount() == 4);
        for (int q = 0; q < 4; q++) {
            assertEquals(solutions.get(q), ((TextView) items.getChildAt(q)).getText().toString());
        }
    }

    @Test
    public void homeMenuStartsHomeClearingTheTask() {
        TestResultActivity result = submitted().get();
        shadowOf(result).clickMenuItem(R.id.menuHome);
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two together, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void recreatingKeepsTheSummary() {
        ActivityController<TestResultActivity> controller = submitted();
        // recreate destroys and rebuilds the activity; the labels must come out the same.
        controller.recreate();
        assertShown(controller.get(), "1.75", "out of 4", "correct(2)", "wrong(1)", "skipped(1)");
    }

    private static TestResultActivity open(int ca, int wa, int skipped, long date) {
        // Builds a summary with topic "T" and the given counts, then starts the result screen
        // directly with no primaryId.
        ResultSummaryEntity summary = new ResultSummaryEntity();
        summary.setTopic("T");
        summary.setCa(ca);
        summary.setWa(wa);
        summary.setUnattempted(skipped);
        summary.setDate(date);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class);
        return Robolectric.buildActivity(TestResultActivity.class, intent.putExtra("summary", summary)).setup().get();
    }

    @Test
    public void scoreFollowsNegativeMarkingAndNeverGoesBelowZero() {
        TestSupport.startHome();
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 30);
        TestResultActivity result = open(8, 4, 3, day.getTimeInMillis());
        // 8 right and 4 wrong give 8 − 4 × 0.25 = 7.0 out of 8 + 4 + 3 = 15, and the topic shows
        // the summary date as day.month.year.
        assertShown(result, "7.0", "out of 15", "correct(8)", "wrong(4)", "skipped(3)");
        assertEquals("T || 05.03.2024", text(result, R.id.labelTopic));
        // 1 right and 8 wrong would give 1 − 2 = −1, but the score is held at 0.0.
        assertEquals("0.0", text(open(1, 8, 0, 0), R.id.labelGotScore));
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        String json = settings.getString("_key_settings_format_");
        // Switches every "...Enabled":true entry in the stored settings JSON to false. Negative
        // marking is then off, and 8 right with 4 wrong scores the plain 8.0.
        settings.putString("_key_settings_format_", json.replace("Enabled\":true", "Enabled\":false"));
        assertEquals("8.0", text(open(8, 4, 0, 0), R.id.labelGotScore));
    }
}
