/*
 * Shows a category tree level by level and routes a chosen category to study or practice. start()
 * packs the mode flags and a title into the intent. onCreate restores them from the intent or
 * saved state, builds the view, CategoryEntityUseCase and PracticeTestHandler, and shows a
 * spinner. onStart registers this activity with all three and asks for level 0 of the
 * package-named JSON file, and results come back through onLoadedLevel, onReachedLeaf and onError.
 * In practice mode a click builds a test whose ExamInfoDialog leads to launchModelTest. In study
 * mode a click loads that category's children, and a leaf opens StudyModeDialog or the question
 * list.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.activity.BaseAdActivity;
import app.common.base.ui.activity.ModeDialog;

import com.belrerix.mcq.model.CategoryEntityUseCase;
import com.belrerix.mcq.model.CategoryUseCase;
import com.belrerix.mcq.model.PracticeTestHandler;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.questionlist.QuestionListActivity;
import com.belrerix.mcq.view.customview.dialog.ExamInfoDialog;
import com.belrerix.mcq.view.customview.dialog.StudyModeDialog;
import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.AppVersionChecker;
import com.libwork.libcommon.CommonProvider;

import java.util.List;
import java.util.NoSuchElementException;

public class CategoryListActivity extends BaseAdActivity
        implements
        CategoryUseCase.Listener,
        CategoryListView.Listener,
        PracticeTestHandler.Listener, StudyModeDialog.Listener, ExamInfoDialog.Listener {

    private CategoryUseCase categoryUseCase;
    private CategoryListView view;
    private boolean isExam;
    private boolean isPreviousExam;
    private String title;
    private PracticeTestHandler practiceTestHandler;
    CategoryEntity selectedCategory;
    /**
     * showProgressDialog replaces it with a new dialog and hideProgressDialog dismisses whichever
     * one it holds, if showing; onDestroy dismisses it too, so it never outlives the activity.
     */
    private ProgressDialog progressDialog;
    private ExamInfoDialog resultDialog;
    private ModeDialog studyModeDialog;

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The practice label is used when isExam is true, else the previous-exam label when
     * isPreviousExam is true, else the study label. For example, (false, true) gives the
     * previous-exam title. Both flags travel too, under the keys onCreate reads.
     */
    public static void start(Context context, boolean isExam, boolean isPreviousExam) {
        Intent starter = new Intent(context, CategoryListActivity.class);
        String studyTitle = context.getResources().getString(R.string.label_study);
        if (isPreviousExam) {
            studyTitle = context.getResources().getString(R.string.label_previous_exam);
        }
        starter.putExtra("_ie_title_",
                isExam ? context.getResources().getString(R.string.label_practice) : studyTitle);
        starter.putExtra("_ie_eam_", isExam);
        starter.putExtra("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        context.startActivity(starter);
    }

    /**
     * Set in onCreate to the package name plus ".json" and passed to every loadDataAndNotify call.
     */
    String jsonFileName = "";

    @Override
    public void openQuestionList() {
        Intent intent = new Intent(this, QuestionListActivity.class);
        intent.putExtra("LAST_YEAR_EXAM_ID", selectedCategory.getId());
        intent.putExtra("_ie_title_", selectedCategory.getName());
        intent.putExtra("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The use case decides whether the current level is the root: there the activity closes,
        // otherwise popDataAndNotify is called and the activity stays open.
        boolean isRoot = categoryUseCase.onBackPressed();
        if (isRoot) {
            finish();
        } else {
            categoryUseCase.popDataAndNotify();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonFileName =
                getApplicationContext().getPackageName()
                        + ".json";
        // After recreation, saved state takes precedence over the intent, so the title and mode
        // flags come from onSaveInstanceState.
        if (savedInstanceState == null) {
            isExam = getIntent().getBooleanExtra("_ie_eam_", false);
            isPreviousExam = getIntent().getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false);
            title = getIntent().getStringExtra("_ie_title_");
        } else {
            isExam = savedInstanceState.getBoolean("_ie_eam_");
            isPreviousExam = savedInstanceState.getBoolean("_IE_PREVIOUS_EXAM_CATEGORY_");
            title = savedInstanceState.getString("_ie_title_");
        }
        resultDialog = new ExamInfoDialog(getActivityContext(), this);
        studyModeDialog = new StudyModeDialog(getActivityContext(), this);
        // The concrete view type is decided by the ad manager's factory; onError later casts it to
        // CategoryListViewImpl.
        view = getAdManager().getViewFactory().createCategoryListView(null);
        categoryUseCase = new CategoryEntityUseCase(CommonProvider.get(this)
                , AppDatabase.getInstance(this)
                , new Handler(Looper.getMainLooper()));
        practiceTestHandler = new PracticeTestHandler(this,
                AppDatabase.getInstance(this)
                , new Handler(Looper.getMainLooper()));
        // The list stays hidden behind the progress bar until onLoadedLevel swaps them.
        view.hideRecyclerView();
        view.showProgressBar();
        setContentView(view.getRootView());
        selectedCategory = null;
        setSupportActionBar(view.getToolbar());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
        view.onDestroy();
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();

        // Only NoSuchElementException switches to the coming-soon screen; any other exception is
        // printed and leaves the screen, spinner included, as it was.
        if (e instanceof NoSuchElementException) {
            ((CategoryListViewImpl) view).showComingSoon();
        }
    }

    @Override
    public void onLoadedLevel(List<CategoryEntity> categories,
                              String title) {
        // Practice mode asks for the edit icon, study mode for the school icon.
        view.showCategories(categories, isExam ? R.drawable.square_edit_outline_colored : R.drawable.school_colored);
        view.hideProgressBar();
        view.showRecyclerView();
        // A null level title falls back to the title from the launch intent, so the bar always
        // gets some text.
        if (title != null) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(this.title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow takes the same path as the back key: pop a level, or
                // finish at the root.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    public void onPracticeTestCreated(List<ModelTestTuple> testData) {
        hideProgressDialog();
        ExamInfo info = ExamInfo
                .getInstance(testData.get(0),
                        CommonProvider.get(getActivityContext()));
        resultDialog.show(info);
    }

    @Override
    public void onReachedLeaf(CategoryEntity categoryEntity) {
        selectedCategory = categoryEntity;
        int numberOfQuesForStudy = getResources().getInteger(R.integer.number_of_picked_Q_for_study);
        // In practice mode a leaf does nothing here, because clicks in that mode already went to
        // createTest.
        if (!isExam) {
            // The comparison is strict. With a limit of 20, a 35-question category opens the mode
            // dialog, while one of exactly 20 goes straight to the list.
            if (categoryEntity.getTotalQues() > numberOfQuesForStudy) {
                ((StudyModeDialog) studyModeDialog).show(isPreviousExam, numberOfQuesForStudy);
            } else {
                openQuestionList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match those read in onCreate; changing one side alone would lose the value
        // after recreation.
        outState.putBoolean("_ie_eam_", isExam);
        outState.putString("_ie_title_", title);
        outState.putBoolean("_IE_PREVIOUS_EXAM_CATEGORY_", isPreviousExam);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.registerListener(this);
        categoryUseCase.registerListener(this);
        practiceTestHandler.registerListener(this);
        // Runs on every start, so coming back to this screen requests level 0 from the file again.
        this.categoryUseCase.loadDataAndNotify(jsonFileName, 0);
        boolean isFreeVersion = AppVersionChecker.getInstance(this)
                .isFreeVersion();
        // Paid builds clear the ad container with id adView.
        if (!isFreeVersion) {
            LinearLayout linearLayout = findViewById(R.id.adView);
            linearLayout.removeAllViews();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors the registrations in onStart, so none of the three sources calls back into a
        // stopped activity.
        view.unregisterListener(this);
        categoryUseCase.unregisterListener(this);
        practiceTestHandler.unregisterListener(this);
    }

    private void showProgressDialog(String titleText) {
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays up until onPracticeTestCreated or onPractceTestCreateFailed
        // calls hideProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(titleText);
        progressDialog.show();
    }

    @Override
    public void onCategoryClick(CategoryEntity categoryEntity, int position) {
        selectedCategory = categoryEntity;
        if (isExam) {
            showProgressDialog(getActivityContext().getString(R.string.label_please_wait));
            // The second argument is fixed at 1 for every practice test started from this screen.
            practiceTestHandler.createTest(categoryEntity, 1);
        } else {
            // The clicked category's id becomes the level to load; the spinner replaces the list
            // until onLoadedLevel swaps them back.
            categoryUseCase.loadDataAndNotify(jsonFileName, categoryEntity.getId());
            view.showProgressBar();
            view.hideRecyclerView();
        }
    }

    @Override
    public void launchModelTest(ExamInfo info) {
        Intent intent = new Intent(this, ModelTestActivity2.class);
        intent.putExtra("primaryId", info.getPrimaryId());
        // isPractice is always true from this screen; primaryId comes from the ExamInfo built in
        // onPracticeTestCreated.
        intent.putExtra("isPractice", true);
        startActivity(intent);
    }

    @Override
    public void onPracticeTestHistoryLoaded(List<ModelTestTuple> tests) {

    }

    @Override
    public void onPractceTestCreateFailed() {
        // The dialog is closed before the toast, so the screen is usable again after a failed
        // build.
        hideProgressDialog();
        Toast.makeText(this
                , getResources().getString(R.string.ques_generate_failed_toast)
                , Toast.LENGTH_LONG).show();
    }
}
