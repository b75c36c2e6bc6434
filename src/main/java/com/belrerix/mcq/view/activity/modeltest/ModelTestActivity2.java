/*
 * Runs one stored test through a ModelTestHandler. It loads the test once, builds a question
 * TextView and one CheckBox per option, and writes check changes straight into each
 * AnsQuestionEntity's answers list. The flags loaded and submitting control the clock and saving
 * across lifecycle calls: a pause stops the timer and saves with SAVE, a resume restarts it, and
 * submitting stops it for good before updating with SUBMIT. When the handler reports the SUBMIT
 * update, the screen opens TestResultActivity with the summary and closes.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import app.activity.BaseAdActivity;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.ModelTestCacheHandler;
import com.belrerix.mcq.model.ModelTestDbHandler;
import com.belrerix.mcq.model.ModelTestHandler;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.modeltestresult.TestResultActivity;

import org.apache.commons.lang3.tuple.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs the test "primaryId" through ModelTestDbHandler: shows its questions with a check box per
 * option, counts its time down, saves it when the screen leaves the foreground and submits it on
 * Submit or when the time is up, then opens TestResultActivity.
 */
public class ModelTestActivity2 extends BaseAdActivity implements ModelTestHandler.Listener {

    /**
     * These values go to updateModelTest as the update type and come back in onModelTestUpdated
     * and onModelTestUpdateFailed. Only SUBMIT leads to the result screen.
     */
    private static final int SAVE = 1;
    private static final int SUBMIT = 4;

    private ModelTestHandler handler;
    private long primaryId;
    private TextView timerView;
    private LinearLayout container;
    /**
     * Set in onModelTestLoaded. Until then, pause, resume and submit do nothing with the handler,
     * because there is no test to save or time.
     */
    private boolean loaded;
    /**
     * Once true, it blocks a second submit, for example the Submit button after the time ran out,
     * and stops onPause from saving over the submitted test.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_test);
        setSupportActionBar(findViewById(R.id.toolbar));
        timerView = findViewById(R.id.modelTestTimer);
        container = findViewById(R.id.modelTestContainer);
        findViewById(R.id.modelTestSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // A missing extra gives 0, and both handlers are built for that id.
        primaryId = getIntent().getLongExtra("primaryId", 0);
        handler = new ModelTestDbHandler(primaryId, new ModelTestCacheHandler(this, primaryId),
                AppDatabase.getInstance(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered before loadModelTest, so the load result reaches this
        // activity. onStop removes it again.
        handler.registerListener(this);
        handler.onStart();
        // Once loaded, the handler keeps the test (and the answers bound to the views) across stops.
        if (!loaded) {
            handler.loadModelTest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stopped the clock; the first load starts it in onModelTestLoaded.
        if (loaded && !submitting) {
            handler.startTimer();
        }
    }

    /**
     * The clock is stopped before the save, and the timer is then idle until onResume starts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loaded && !submitting) {
            handler.stopTimer();
            handler.updateModelTest(SAVE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, handler results are not delivered here until the next onStart registers the
        // activity again.
        handler.unregisterListener(this);
        handler.onStop();
    }

    /**
     * Does nothing before the test has loaded or once a submit has started.
     */
    private void submit() {
        if (!loaded || submitting) {
            return;
        }
        // The flag is set before the handler calls, so a testTimeFinished arriving meanwhile
        // returns early.
        submitting = true;
        handler.stopTimer();
        handler.updateModelTest(SUBMIT);
    }

    @Override
    public void onModelTestLoaded(ModelTestEntity modelTest,
                                  List<Pair<AnsQuestionEntity, DrawerQItemViewMvc.TAG>> answerColorCode,
                                  String categoryName) {
        // Rebuilding starts from removeAllViews, so a repeated load replaces the views instead of
        // adding them twice.
        loaded = true;
        getSupportActionBar().setTitle(categoryName);
        bindTimer(modelTest.getTimeLeft());
        container.removeAllViews();
        List<AnsQuestionEntity> questions = modelTest.getAnsQuestionEntities();
        // Question numbering starts at 1, so the third question reads "3. " followed by its text.
        for (int q = 0; q < questions.size(); q++) {
            final AnsQuestionEntity aqe = questions.get(q);
            TextView questionView = new TextView(this);
            questionView.setText((q + 1) + ". " + aqe.getQuestionEntity().getQuestion());
            container.addView(questionView);
            List<AnswerEntity> options = aqe.getQuestionEntity().getAnswers();
            for (int i = 0; i < options.size(); i++) {
                // An Integer, so that remove() takes out the value and not the position.
                final Integer index = i;
                CheckBox box = new CheckBox(this);
                box.setText(options.get(i).getText());
                // setChecked runs before the listener is attached, so restoring a saved answer
                // does not add its index a second time.
                box.setChecked(aqe.getAnswers() != null && aqe.getAnswers().contains(index));
                // Edits the same list object the handler holds, so the next SAVE or SUBMIT update
                // sees the current choices without any copying.
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (aqe.getAnswers() == null) {
                            aqe.setAnswers(new ArrayList<Integer>());
                        }
                        if (isChecked) {
                            aqe.getAnswers().add(index);
                        } else {
                            aqe.getAnswers().remove(index);
                        }
                    }
                });
                container.addView(box);
            }
        }
        // A load that lands after onPause leaves the clock to onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.startTimer();
        }
    }

    /**
     * Whole seconds are shown as minutes:seconds, for example 125500 ms becomes 125 s and "02:05".
     * Minutes are not capped, so 6000 s reads "100:00".
     */
    @Override
    public void bindTimer(long timeLeftMs) {
        long seconds = timeLeftMs / 1000;
        timerView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * Takes the same path as the Submit button, so the submitting guard keeps it from running
     * twice.
     */
    @Override
    public void testTimeFinished() {
        submit();
    }

    /**
     * Nothing on the screen changes after a save.
     */
    @Override
    public void onSavedState() {
    }

    @Override
    public void onModelTestUpdateFailed(Exception e, int type) {
        Toast.makeText(this, R.string.model_test_update_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * A SAVE result is ignored. A SUBMIT result opens the result screen with the summary and the
     * same primaryId, and finish() removes this test screen from the back stack.
     */
    @Override
    public void onModelTestUpdated(ResultSummaryEntity summary, int type) {
        if (type == SUBMIT) {
            Intent intent = new Intent(this, TestResultActivity.class);
            intent.putExtra("summary", summary);
            intent.putExtra("primaryId", primaryId);
            startActivity(intent);
            finish();
        }
    }
}
