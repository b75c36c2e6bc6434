/*
 * Imports the app's bundled question data from a JSON asset into the Room database and the
 * settings store, then reports the outcome to listeners on the main thread. parseJson starts a
 * background thread that runs the synchronized initAll, so two imports on the same handler run one
 * after the other. initAll skips the import when the stored version code already matches.
 * Otherwise it reads the asset and compares its date with the last imported one. Only when that
 * date differs or is missing does it rewrite settings, replace categories, tags and questions,
 * recount leaf-category questions and remove incomplete model tests. Each outcome, including an
 * exception, is delivered by posting to a main-looper Handler.
 */
package com.belrerix.mcq.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrerix.mcq.application.MyApplication;
import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.JsonEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.dao.CategoryEntityDAO;
import com.belrerix.mcq.model.room_db.dao.QuestionEntityDAO;
import com.belrerix.mcq.model.room_db.dao.TagEntityDAO;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;
import com.astapp.hsc_psychology_book.R;
import com.google.gson.Gson;
import com.libwork.libcommon.SettingsStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class JsonParserHandler extends ObservableBaseModelHandler<JsonParserHandler.Listener> {

    private AppDatabase mAppDatabase;
    private Handler mHandler;
    private Gson mGson;
    private SettingsStore mKPSettings;
    private Context mContext;

    public JsonParserHandler(final Context context, final AppDatabase appDatabase, Gson gson) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mAppDatabase = appDatabase;
        mGson = gson;
        mKPSettings = MyApplication.getInstance().getSettings();
    }

    /**
     * A leaf is a category with zero sub-categories. Each leaf's question count is stored under
     * the key "<id>_<parentId>", so category 12 under parent 3 holding 40 questions stores "12_3"
     * as 40.
     */
    private void saveTotalQPerLeafInSharedPref(SettingsStore settings) {
        List<CategoryEntity> entities = mAppDatabase.categoryEntityDAO().getAllCategories();
        for (CategoryEntity categoryEntity : entities) {
            int totalSubCat = mAppDatabase.categoryEntityDAO().getTotalSubCategory(categoryEntity.getId());
            if (totalSubCat == 0) {
                int leafQ = mAppDatabase.questionEntityDAO().getTotalQuestionUnderCategory(categoryEntity.getId());
                settings.put(categoryEntity.getId() + "_" + categoryEntity.getParentId(), leafQ);
            }
        }
    }

    private void deleteIncompletedModelTest(final ExamCategory category) {
        mAppDatabase.modelTestEntityDao().deleteIncompleteModelTest(category);
    }

    public interface Listener {
        void onJsonParsed(boolean jsonChanged);

        void onError(Exception e);
    }

    private void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    private synchronized void initAll() {
        try {

            int savedVersionCode = mKPSettings.getInt("_key_app_version_code");
            // The -1 default marks "never set", so the default_points resource seeds the total
            // only once and earned points survive later imports.
            if (mKPSettings.getInt("_key_total_points_earned_", -1) == -1) {
                int initialPoint = mContext.getResources().getInteger(R.integer.default_points);
                mKPSettings.put("_key_total_points_earned_", initialPoint);
            }
            // data of this version was already imported
            if (savedVersionCode == 5) {
                // Listeners get false, meaning no data was reloaded.
                for (final Listener listener : getListeners()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onJsonParsed(false);
                        }
                    });
                }

            } else {
                JsonEntity jsonEntity;
                // The asset name is the package name plus ".json". try-with-resources closes the
                // reader even if Gson throws, and that exception then reaches the outer catch.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(mContext.getApplicationContext().getPackageName() + ".json")))) {
                    jsonEntity = mGson.fromJson(bufferedReader, JsonEntity.class);
                }
                // The "0" default lets a first import run against any real date, and a null date
                // in the asset always forces a re-import.
                String lastSavedDate = mKPSettings.getString("_key_app_data_date_time_", "0");
                String newDate = jsonEntity.getDate();
                if (newDate == null || !lastSavedDate.equalsIgnoreCase(newDate)) {
                    if (jsonEntity.getApplicationSettings() != null) {
                        mKPSettings.put("_key_settings_format_", mGson.toJson(jsonEntity.getApplicationSettings()));
                        ApplicationSettings settings = jsonEntity.getApplicationSettings();
                        mKPSettings.put("key_mark_per_ques_", settings.getMarkPerQuestion());
                        mKPSettings.put("_key_negative_mark_per_ques_", settings.getNegativeMarking());
                        mKPSettings.put("_key_negative_mark_enabled_", settings.getNegativeMarkEnabled());
                        mKPSettings.put("_key_ques_per_exam_", settings.getQuestionPerExam());
                        // The duration is multiplied by 60, divided by questions per exam and
                        // rounded up. Duration 20 with 30 questions gives 1200/30 = 40, and with 7
                        // questions gives 1200/7 ≈ 171.4, stored as 172.
                        long perQusTime = (long) (Math.ceil((settings.getExamTimeDuration() * 60.0F) / settings.getQuestionPerExam()));
                        mKPSettings.put("_key_time_per_ques_", perQusTime);
                    }
                    // Each DAO call clears its table before inserting, so entries that disappear
                    // from the asset disappear from the database.
                    insertCategories(jsonEntity.getCategories(), mAppDatabase.categoryEntityDAO());
                    insertTags(jsonEntity.getTags(), mAppDatabase.tagEntityDAO());
                    insertQuestions(jsonEntity.getQuestions(), mAppDatabase.questionEntityDAO());
                    // This must follow insertQuestions so the counts read the newly inserted rows.
                    saveTotalQPerLeafInSharedPref(mKPSettings);
                    deleteIncompletedModelTest(ExamCategory.EXAM); //delete incomplete model tests
                    deleteIncompletedModelTest(ExamCategory.DAILY);
                    if (jsonEntity.getQuestions() != null)
                        mKPSettings.put("_key_total_questions_set_", jsonEntity.getQuestions().size());
                    // The version code and date are written only after every insert has succeeded.
                    // An exception earlier leaves them unchanged, so the next parseJson repeats
                    // the import.
                    mKPSettings.put("_key_app_version_code", 5);
                    mKPSettings.put("_key_app_data_date_time_", newDate);
                    for (final Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onJsonParsed(true);
                            }
                        });
                    }
                } else {
                    for (final Listener listener : getListeners()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onJsonParsed(false);
                            }
                        });
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure, such as a missing asset or malformed JSON, reaches each listener as
            // onError on the main thread.
            e.printStackTrace();
            for (final Listener listener : getListeners()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        }
    }

    private void insertCategories(List<CategoryEntity> categoryEntities, CategoryEntityDAO categoryEntityDAO) {
        categoryEntityDAO.clearAndinsertAll(categoryEntities);
    }

    private void insertTags(List<TagEntity> tagEntities, TagEntityDAO tagEntityDAO) {
        tagEntityDAO.clearAndinsertAll(tagEntities);
    }

    private void insertQuestions(List<QuestionEntity> questionEntities, QuestionEntityDAO questionEntityDAO) {
        questionEntityDAO.clearAndinsertAll(questionEntities);
    }

    /**
     * Returns at once, and results arrive only through Listener callbacks. Each call starts a new
     * thread, and initAll's lock makes those threads run in turn.
     */
    public void parseJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAll();
            }
        }).start();
    }


}
