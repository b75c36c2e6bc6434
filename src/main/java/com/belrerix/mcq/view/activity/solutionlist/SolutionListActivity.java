package com.belrerix.mcq.view.activity.solutionlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.activity.BaseAdActivity;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.questionlist.QuestionListActivity;

import java.util.List;

/**
 * Lists the questions of one test ("primaryId") with their options: the correct ones marked with a check,
 * the chosen ones marked as the user's answer. Uses the question list screen's layouts.
 */
public class SolutionListActivity extends BaseAdActivity {

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        final long testId = getIntent().getLongExtra("primaryId", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.label_solutions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        container = findViewById(R.id.questionContainer);

        final AppDatabase database = AppDatabase.getInstance(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ModelTestEntity modelTest = database.modelTestEntityDao().get(testId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSolutions(modelTest.getAnsQuestionEntities());
                    }
                });
            }
        }).start();
    }

    private void showSolutions(List<AnsQuestionEntity> questions) {
        for (int i = 0; i < questions.size(); i++) {
            // Chosen answers are option indexes; null or empty means the question was skipped.
            QuestionListActivity.addQuestion(container, i + 1, questions.get(i).getQuestionEntity(),
                    questions.get(i).getAnswers());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
