/*
 * Tests the asset import done by JsonParserHandler. The first test starts the app, then checks the
 * imported categories, question counts, per-category counters and exam settings in SettingsStore.
 * The second runs the parser several times, changing the stored version code and data date, to see
 * when it imports again and which saved tests survive. The third points the parser at a package
 * name with no asset and expects an error.
 */
package com.belrerix.mcq.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.google.gson.Gson;
import com.libwork.libcommon.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = SettingsStore.getInstance(context);
    /**
     * Each listener call appends a Boolean for changed or unchanged, or the Exception on error.
     * The nth entry is therefore the nth parse's outcome.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void firstStartImportsTheQuestionBank() {
        TestSupport.startHome();
        final AppDatabase db = AppDatabase.getInstance(context);
        assertEquals(5, (int) TestSupport.onWorker(() -> db.categoryEntityDAO().getAllCategories().size()));
        // Category 11 holds seven questions, which matches the 11_1 counter checked below.
        assertEquals(7, (int) TestSupport.onWorker(() -> db.questionEntityDAO().getTotalQuestionUnderCategory(11)));
        // Category 1 has two child categories.
        assertEquals(2, (int) TestSupport.onWorker(() -> db.categoryEntityDAO().getChildren(1).size()));
        assertEquals(7, settings.getInt("11_1"));
        assertEquals(3, settings.getInt("12_1"));
        // No 1_0 entry is written, so the supplied default of -1 comes back.
        assertEquals(-1, settings.getInt("1_0", -1));
        assertEquals(20, settings.getInt("_key_total_points_earned_"));
        assertEquals(14, settings.getInt("_key_total_questions_set_"));
        assertEquals(5, settings.getInt("_key_ques_per_exam_"));
        assertEquals(60L, settings.getLong("_key_time_per_ques_", 0));
        assertEquals(0.25f, settings.getFloat("_key_negative_mark_per_ques_", 0), 0);
        assertTrue(settings.getBoolean("_key_negative_mark_enabled_", false));
        // The stored format string is JSON whose questionPerExam matches the value of 5 above.
        assertTrue(settings.getString("_key_settings_format_").contains("\"questionPerExam\":5"));
    }

    @Test
    public void laterStartsImportOnlyNewData() {
        parse(context);
        assertEquals(true, results.get(0));
        // Points earned since are not reset, and the same version reports no change.
        settings.put("_key_total_points_earned_", 3);
        parse(context);
        assertEquals(false, results.get(1));
        assertEquals(3, settings.getInt("_key_total_points_earned_"));

        // An older version with the same data date does not import again.
        settings.put("_key_app_version_code", 4);
        parse(context);
        assertEquals(false, results.get(2));

        // New data replaces the bank and drops unfinished tests, keeping submitted ones.
        final AppDatabase db = AppDatabase.getInstance(context);
        final ModelTestTuple unfinished = TestSupport.onWorker(() -> db.modelTestEntityDao().createTest(11, ExamCategory.EXAM, 5, 60));
        final ModelTestTuple submitted = TestSupport.onWorker(() -> {
            ModelTestTuple tuple = db.modelTestEntityDao().createTest(11, ExamCategory.DAILY, 5, 60);
            ModelTestEntity test = db.modelTestEntityDao().get(tuple.getPrimaryId());
            // Only the submitted flag separates the second test from the first.
            test.setSubmitted(true);
            db.modelTestEntityDao().update(test);
            return tuple;
        });
        // Version 4 together with the 2020-01-01 data date makes the next parse import again,
        // unlike the version change alone above.
        settings.put("_key_app_version_code", 4);
        settings.put("_key_app_data_date_time_", "2020-01-01");
        parse(context);
        assertEquals(true, results.get(3));
        // The unfinished test's tuple is gone, while the submitted one is still found.
        assertNull(TestSupport.onWorker(() -> db.modelTestEntityDao().getTuple(unfinished.getPrimaryId())));
        assertNotNull(TestSupport.onWorker(() -> db.modelTestEntityDao().getTuple(submitted.getPrimaryId())));
        // The import moves the stored version code back to 5.
        assertEquals(5, settings.getInt("_key_app_version_code"));
    }

    @Test
    public void unreadableAssetReportsError() {
        // Only getApplicationContext is overridden, and it returns a wrapper reporting another
        // package name. The parser then fails to read its asset and reports a
        // FileNotFoundException.
        Context renamed = new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(context) {
                    @Override
                    public String getPackageName() {
                        return "no.such.bank";
                    }
                };
            }
        };
        parse(renamed);
        assertTrue(results.get(0) instanceof java.io.FileNotFoundException);
        // A failed import stores no version code, so the default of 0 remains.
        assertEquals(0, settings.getInt("_key_app_version_code"));
    }

    private void parse(Context from) {
        // Recording the size first lets await wait for exactly this parse's result.
        final int before = results.size();
        // The database always comes from the real context, even when the parser receives the
        // renamed one.
        JsonParserHandler handler = new JsonParserHandler(from, AppDatabase.getInstance(context), new Gson());
        handler.registerListener(new JsonParserHandler.Listener() {
            @Override
            public void onJsonParsed(boolean jsonChanged) {
                results.add(jsonChanged);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        });
        handler.parseJson();
        // The outcome arrives through the listener asynchronously, so the test drains the looper
        // until a new entry appears.
        TestSupport.await(() -> results.size() > before);
    }
}
