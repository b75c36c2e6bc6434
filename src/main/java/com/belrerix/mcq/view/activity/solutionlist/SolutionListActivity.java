package com.belrerix.mcq.view.activity.solutionlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.activity.BaseAdActivity;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;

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
        String yourAnswer = getString(R.string.label_your_answer);
        for (int i = 0; i < questions.size(); i++) {
            AnsQuestionEntity question = questions.get(i);
            List<AnswerEntity> options = question.getQuestionEntity().getAnswers();
            List<Integer> chosen = question.getAnswers();
            StringBuilder text = new StringBuilder();
            text.append(i + 1).append(". ").append(question.getQuestionEntity().getQuestion());
            for (int option = 0; option < options.size(); option++) {
                text.append('\n').append(options.get(option).isC() ? "✓ " : "    ").append(options.get(option).getText());
                // Chosen answers are option indexes; null or empty means the question was skipped.
                if (chosen != null && chosen.contains(option)) {
                    text.append("  ").append(yourAnswer);
                }
            }
            TextView item = (TextView) getLayoutInflater()
                    .inflate(R.layout.item_question, container, false);
            item.setText(text);
            container.addView(item);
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
