/*
 * Drives CategoryListActivity from the home screen under Robolectric. It covers the two-level
 * category browse, how leaf categories open QuestionListActivity, the empty-table message, ad rows
 * mixed into the adapter, and the ad view emptied in the paid version. Helpers lay the
 * RecyclerView out at a fixed size so view holders exist, then read row labels or click rows by
 * position. Loading is asynchronous, so each change of level is awaited through TestSupport.await.
 * Teardown resets the static paid flag and the database so no state carries into the next test.
 */
package com.belrerix.mcq.view.activity.categorylist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.belrerix.mcq.view.activity.questionlist.QuestionListActivity;
import com.libwork.libcommon.AppVersionChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    /**
     * Names of the two root categories in display order; open waits until the list shows exactly
     * these rows.
     */
    private static final List<String> ROOTS =
            Arrays.asList("Introduction to Psychology", "Biological Bases of Behaviour");

    @After
    public void tearDown() throws Exception {
        // sPaid is static, so a value set by one test would stay in force for later tests unless
        // it is put back here.
        setPaid(false);
        TestSupport.resetDatabase();
    }

    @Test
    public void studyBrowsesLevelsAndBackClosesAtRoot() {
        CategoryListActivity a = open(R.id.btnStudy);
        assertEquals(ROOTS, rows(a));
        assertEquals("Study", title(a));
        // Rows change only after the child level loads, so the test waits for the expected first
        // child name rather than asserting at once.
        click(a, 0);
        TestSupport.await(() -> rows(a).size() == 2 && rows(a).get(0).equals("Schools of Psychology"));
        assertEquals(Arrays.asList("Schools of Psychology", "Research Methods"), rows(a));
        assertEquals("Introduction to Psychology", title(a));
        // The first back press at a child level returns to the roots and leaves the activity
        // running; only a second back press at the root finishes it.
        a.onBackPressed();
        TestSupport.await(() -> rows(a).equals(ROOTS));
        assertEquals("Study", title(a));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void smallLeafOpensQuestionListWithCorrectOptionsMarked() {
        CategoryListActivity a = openParent(R.id.btnStudy);
        // Position 1 under the first root is "Research Methods", a leaf that opens the question
        // list directly with no dialog. The extra defaults to true here, so a missing extra would
        // fail the assertFalse.
        click(a, 1);
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertFalse(shadowOf(a).peekNextStartedActivity()
                .getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", true));
        QuestionListActivity q = TestSupport.next(a, QuestionListActivity.class);
        String text = questions(q, 3);
        assertEquals("Research Methods", q.getSupportActionBar().getTitle());
        assertTrue(text.contains("✓ Independent variable"));
        assertTrue(text.contains("Case study") && text.contains("Naturalistic observation"));
        // Splitting on "✓" gives one more piece than there are marks, so this counts exactly three
        // marked options across the three questions.
        assertEquals(3, text.split("✓").length - 1);
    }

    @Test
    public void largeLeafAsksStudyModeThenOpensList() {
        CategoryListActivity a = openParent(R.id.btnStudy);
        // Position 0, "Schools of Psychology", first raises a study-mode dialog; no activity
        // starts until its positive button is pressed.
        click(a, 0);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(a).peekNextStartedActivity());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        String text = questions(TestSupport.next(a, QuestionListActivity.class), 7);
        assertTrue(text.contains("✓ Abraham Maslow") && text.contains("✓ Carl Rogers"));
        // Eight marks across seven questions means some question has more than one correct option,
        // as with Maslow and Rogers.
        assertEquals(8, text.split("✓").length - 1);
    }

    @Test
    public void previousExamsUseTheirTitleAndCarryTheFlag() {
        CategoryListActivity a = open(R.id.btnPreviousExam);
        assertEquals("Previous exams", title(a));
        // The previous-exam list also starts at the roots, so enter steps into the first one.
        // There, position 1 opens a question list whose flag must be true, and the default of
        // false makes a missing extra fail.
        enter(a);
        click(a, 1);
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false));
    }

    @Test
    public void emptyCategoryTableShowsComingSoon() {
        HomeActivity home = TestSupport.startHome();
        // Empties the category table through TestSupport.onWorker before the list is opened.
        TestSupport.onWorker(() -> {
            AppDatabase.getInstance(home).categoryEntityDAO().clearAndinsertAll(Collections.emptyList());
            return null;
        });
        home.findViewById(R.id.btnStudy).performClick();
        CategoryListActivity a = TestSupport.next(home, CategoryListActivity.class);
        // With no categories, the coming-soon label becomes visible while both the list and the
        // progress bar are gone.
        TestSupport.await(() -> a.findViewById(R.id.labelComingSoon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.listCategory).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void withAdsEveryCategoryShowsAndAnAdFollowsEachFive() {
        CategoryListActivity a = open(R.id.btnStudy);
        RecyclerView rv = a.findViewById(R.id.listCategory);
        CategoryListAdapter adapter = (CategoryListAdapter) rv.getAdapter();
        List<CategoryEntity> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            CategoryEntity c = new CategoryEntity();
            c.setId(100 + i);
            c.setName("C" + i);
            list.add(c);
        }
        // Twelve categories give 14 items, with an ad row after every five data rows. Rows 0–4 are
        // data, 5 is an ad, 6–10 are data, 11 is an ad, and 12–13 are data.
        adapter.setCategories(list, 0);
        adapter.notifyDataSetChanged();
        assertEquals(14, adapter.getItemCount());
        layout(rv);
        int data = 0;
        for (int p = 0; p < 14; p++) {
            View row = rv.findViewHolderForAdapterPosition(p).itemView;
            TextView label = row.findViewById(R.id.labelTitle);
            // Ad rows are told apart by having no labelTitle. The data counter advances only on
            // labelled rows, so the names must read C0 to C11 in order and all twelve must appear.
            assertEquals(p == 5 || p == 11, label == null);
            if (label != null) {
                assertEquals("C" + data++, label.getText().toString());
            }
        }
        assertEquals(12, data);
    }

    @Test
    public void paidVersionEmptiesAdViewOnStart() throws Exception {
        // Without the paid flag the ad view holds one child; a fresh activity opened after setting
        // the flag holds none.
        assertEquals(1, ((ViewGroup) open(R.id.btnStudy).findViewById(R.id.adView)).getChildCount());
        setPaid(true);
        assertEquals(0, ((ViewGroup) open(R.id.btnStudy).findViewById(R.id.adView)).getChildCount());
    }

    private static CategoryListActivity open(int button) {
        HomeActivity home = TestSupport.startHome();
        home.findViewById(button).performClick();
        CategoryListActivity a = TestSupport.next(home, CategoryListActivity.class);
        // Waiting for the root rows ensures the list has loaded before callers click or read it.
        TestSupport.await(() -> rows(a).equals(ROOTS));
        return a;
    }

    private static CategoryListActivity openParent(int button) {
        return enter(open(button));
    }

    private static CategoryListActivity enter(CategoryListActivity a) {
        click(a, 0);
        // Both the title and the rows must have changed, so later clicks hit child rows and not
        // stale root rows.
        TestSupport.await(() -> "Introduction to Psychology".equals(title(a)) && !rows(a).equals(ROOTS));
        return a;
    }

    private static String questions(QuestionListActivity q, int count) {
        ViewGroup box = q.findViewById(R.id.questionContainer);
        // Waits for exactly count question views, then joins their texts with newlines so callers
        // can use substring checks.
        TestSupport.await(() -> box.getChildCount() == count);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < count; i++) {
            all.append(((TextView) box.getChildAt(i)).getText()).append('\n');
        }
        return all.toString();
    }

    private static String title(AppCompatActivity a) {
        return String.valueOf(a.getSupportActionBar().getTitle());
    }

    private static void layout(RecyclerView rv) {
        // Measuring and laying out at a fixed 1080x4000 makes the list bind view holders for its
        // rows. findViewHolderForAdapterPosition returns null for positions that were never laid
        // out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.listCategory);
        List<String> names = new ArrayList<>();
        // While the list is hidden during loading or the coming-soon state, this returns an empty
        // list, so awaits comparing with ROOTS keep polling.
        if (rv.getVisibility() != View.VISIBLE) {
            return names;
        }
        layout(rv);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            TextView label = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.labelTitle);
            names.add(label.getText().toString());
        }
        return names;
    }

    private static void click(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.listCategory);
        layout(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void setPaid(boolean paid) throws Exception {
        // The field is static, so setBoolean takes a null target; setAccessible is needed because
        // the field is private.
        Field f = AppVersionChecker.class.getDeclaredField("sPaid");
        f.setAccessible(true);
        f.setBoolean(null, paid);
    }
}
