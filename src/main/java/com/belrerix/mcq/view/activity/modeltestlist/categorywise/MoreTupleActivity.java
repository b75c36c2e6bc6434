/*
 * Lists the model tests of one category and routes a tap on a test to the right next screen. The
 * category comes from the launching intent, or from the saved state after recreation. On the first
 * start, tupleHandler loads the list. A tap on a test not yet submitted loads its exam info and
 * shows the unlock dialog; an accepted unlock opens the test. A tap on a submitted test loads its
 * result summary and opens the result screen. The view asks for more rows through
 * createModelTests, and handler callbacks arrive only between onStart and onStop, when the
 * listeners are registered.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.activity.BaseAdActivity;
import com.belrerix.mcq.model.DefaultModelTestTupleHandler;
import com.belrerix.mcq.model.ModelTestTupleHandler;
import com.belrerix.mcq.model.UserPointPref;
import com.belrerix.mcq.model.pojo.exam_category.ExamCategory;
import com.belrerix.mcq.model.pojo.v_generalize.ExamInfo;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltest.ModelTestActivity2;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;
import com.belrerix.mcq.view.customview.dialog.UnlockDialog;
import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.SettingsStore;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class MoreTupleActivity extends BaseAdActivity implements MoreTupleView.MoreTupleListener, DefaultModelTestTupleHandler.Listener, ModelTestTupleHandler.Listener, UnlockDialog.UnlockDialogListener, CategoryTupleHandler.CategoryTupleListener
{

	private MoreTupleView view;

	private CategoryEntity category;
	private DefaultModelTestTupleHandler defaultTupleHandler;
	private ModelTestTupleHandler tupleHandler;
	private CategoryTupleHandler categoryTupleHandler;
	private UnlockDialog unlockDialog;
	/**
	 * Position of the last tapped test, or -1 before any tap; onStart uses it to refresh that row
	 * and onTupleNamed uses it to label the row.
	 */
	private int selectedIndex = -1;
	/**
	 * Guards the initial list load so that returning to this screen (onStart again) does not
	 * reload everything. onSucceed and onTuplesEmpty set it to true.
	 */
	private boolean loaded = false;

	@Override
	public void requestUnlock(ExamInfo examInfo)
	{
		// Passes the user's point store and the per-exam cost from resources so the handler can
		// check and spend points; a successful unlock comes back through onModelTestUnlocked.
		tupleHandler.unlockModelTest(examInfo, new UserPointPref(SettingsStore.getInstance(getActivityContext())), getActivityContext().getResources().getInteger(R.integer.need_points_per_exam));
	}

	@Override
	public void createModelTests(CategoryEntity category)
	{
		// Called by the view's loadMoreTuples when the pager needs more rows; the tests are
		// created for the category held by this screen.
		defaultTupleHandler.createModelTests(this.category);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A fresh launch reads the intent extra; a recreated activity reads the copy that
		// onSaveInstanceState stored under the same "category" key.
		if (savedInstanceState == null)
		{
			category = getIntent().getParcelableExtra("category");
		}
		else
		{
			category = savedInstanceState.getParcelable("category");
		}

		// Starting from false makes the first onStart after creation load the list.
		loaded = false;

		// Each handler gets a Handler bound to the main looper, so work it posts runs on the UI
		// thread.
		defaultTupleHandler = new DefaultModelTestTupleHandler(getActivityContext(), new Handler(Looper.getMainLooper()));
		tupleHandler = new ModelTestTupleHandler(getActivityContext(), AppDatabase.getInstance(getActivityContext()));
		categoryTupleHandler = new CategoryTupleHandler(getActivityContext(), AppDatabase.getInstance(getActivityContext()), new Handler(Looper.getMainLooper()));

		unlockDialog = new UnlockDialog(this, this);

		// The view comes from the ad manager's view factory and is created without a parent, so it
		// becomes the whole content view.
		view = getAdManager().getViewFactory().newMoreTupleView(null);

		setContentView(view.getRootView());

		onLoadBannerAd(view.getAdView());

		setSupportActionBar(view.getToolbar());

		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		// getSupportActionBar is used without a null check; it relies on setSupportActionBar
		// having installed the toolbar on the line before.
		supportActionBar.setTitle(category.getName());
	}

	public void onLoadBannerAd(View adView)
	{

	}

	@Override
	public void onExamInfoLoaded(ExamInfo examInfo)
	{
		// The dialog's flag is true only when the user's total points reach the per-exam cost;
		// with a cost of 10, a total of 12 gives true and a total of 9 gives false.
		unlockDialog.show(examInfo, new UserPointPref(SettingsStore.getInstance(getActivityContext())).getTotalPoint() >= getActivityContext().getResources().getInteger(R.integer.need_points_per_exam));
	}

	@Override
	public void onFailed(Exception e)
	{

	}

	@Override
	public void onModelTestUnlocked(ExamInfo examInfo)
	{
		// Opens the unlocked test by its primary id in exam mode, with isPractice set to false.
		Intent i = new Intent(this, ModelTestActivity2.class);
		i.putExtra("primaryId", examInfo.getPrimaryId());
		i.putExtra("isPractice", false);
		startActivity(i);
	}

	@Override
	public void onModelTestsCreated(CategoryEntity category, List<ModelTestTuple> modelTestTuples)
	{
		// showTuples appends to the rows already shown, so each batch extends the list.
		view.showTuples(modelTestTuples);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		// Makes the toolbar's up arrow act like the back button.
		if (itemId == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResultTestSummary(long testId, ResultSummaryEntity summaryEntity)
	{
		// TestResultActivity reads the "summary" extra to show the result.
		Intent intent = new Intent(getActivityContext(), TestResultActivity.class);
		intent.putExtra("primaryId", testId);
		intent.putExtra("summary", summaryEntity);
		startActivity(intent);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the category so that onCreate can restore it after the activity is recreated.
		outState.putParcelable("category", category);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// These registrations are undone in onStop, so callbacks reach this screen only while it
		// is started.
		view.registerListener(this);

		defaultTupleHandler.registerListener(this);
		tupleHandler.registerListener(this);
		categoryTupleHandler.registerListener(this);

		// loaded stays false until onSucceed or onTuplesEmpty runs, so a load that never succeeded
		// is tried again on the next onStart.
		if (!loaded)
		{
			tupleHandler.loadModelTestTuples(category, -1);
		}

		// refresh the tuple that was opened last, it may have been submitted meanwhile
		if(selectedIndex != -1){
			// When the user comes back from a test or result screen, the row that was opened is
			// reloaded, because its submitted state may have changed; a null item is skipped.
			ModelTestTuple item = view.getItem(selectedIndex);
			if(item != null){
				categoryTupleHandler.reloadTuple(item.getPrimaryId(), category.getId(), ExamCategory.DAILY);
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		view.unregisterListener(this);

		defaultTupleHandler.unregisterListener(this);
		tupleHandler.unregisterListener(this);
		categoryTupleHandler.unregisterListener(this);
	}

	@Override
	public void onSucceed(List<Pair<CategoryEntity, List<ModelTestTuple>>> catTuples)
	{
		// Only the tuple list of the first category pair is shown.
		view.showTuples(catTuples.get(0).getRight());
		loaded = true;
	}

	@Override
	public void onTupleClick(ModelTestTuple tuple, int position)
	{
		// An open test goes through the exam info and the unlock dialog, and a submitted one goes
		// to its result summary. The position is saved after the request is made, for the refresh
		// in onStart.
		if (!tuple.isSubmitted())
		{
			tupleHandler.loadExamInfo(tuple);
		}
		else
		{
			tupleHandler.loadResultSummaryEntity(tuple.getPrimaryId());
		}
		selectedIndex = position;
	}

	@Override
	public void onTupleNamed(ModelTestTuple tuple)
	{
		// The label is 1-based: a test at position 4 is named "Test #5" before its row is
		// replaced.
		tuple.setName(String.format("Test #%d", selectedIndex + 1));
		view.setTuple(selectedIndex, tuple);
	}

	@Override
	public void onTuplesEmpty()
	{
		loaded = true;
	}
}
