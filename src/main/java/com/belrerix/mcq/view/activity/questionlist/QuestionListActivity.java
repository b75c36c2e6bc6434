/*
 * Lists a category's questions as text items. onCreate reads the extras, and a worker thread runs
 * loadQuestions and posts the result to the main looper for showQuestions. Subclasses change only
 * loadQuestions, as SolutionListActivity does to read a test's questions with the chosen answers
 * and then replace the title.
 */
package com.belrerix.mcq.view.activity.questionlist;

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
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every question of one category ("LAST_YEAR_EXAM_ID") with its options, the correct ones
 * marked with a check. The toolbar shows "_ie_title_"; its up arrow closes the screen.
 */
public class QuestionListActivity extends BaseAdActivity {

    private LinearLayout container;
    private boolean isPreviousExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        // A subclass can change the title after super.onCreate returns; SolutionListActivity does
        // so.
        String title = getIntent().getStringExtra("_ie_title_");
        isPreviousExam = getIntent().getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        container = findViewById(R.id.questionContainer);

        // Room queries are kept off the main thread. The Handler on the main looper brings the
        // finished list back to the UI thread, where the views can be changed.
        final AppDatabase database = AppDatabase.getInstance(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AnsQuestionEntity> questions = loadQuestions(database);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuestions(questions);
                    }
                });
            }
        }).start();
    }

    /**
     * The questions to list, each with the option indexes chosen for it (none here). Runs on a worker thread.
     */
    protected List<AnsQuestionEntity> loadQuestions(AppDatabase database) {
        List<AnsQuestionEntity> questions = new ArrayList<>();
        // Without the extra, categoryId is 0 and the list holds whatever questions have categoryId
        // 0.
        int categoryId = getIntent().getIntExtra("LAST_YEAR_EXAM_ID", 0);
        for (QuestionEntity question : database.questionEntityDAO().getQuestionsByCategory(categoryId)) {
            // The null answers list means showQuestions marks no option as the user's answer.
            questions.add(new AnsQuestionEntity(0, null, question));
        }
        return questions;
    }

    /**
     * Adds each question with its options, the correct options checked and the chosen ones (null or
     * empty for none) marked as the user's answer.
     */
    private void showQuestions(List<AnsQuestionEntity> questions) {
        for (int i = 0; i < questions.size(); i++) {
            List<AnswerEntity> options = questions.get(i).getQuestionEntity().getAnswers();
            List<Integer> chosen = questions.get(i).getAnswers();
            StringBuilder text = new StringBuilder();
            text.append(i + 1).append(". ").append(questions.get(i).getQuestionEntity().getQuestion());
            for (int option = 0; option < options.size(); option++) {
                // A correct option gets "✓ " and any other option gets four spaces, so the option
                // texts start at roughly the same place.
                text.append('\n').append(options.get(option).isC() ? "✓ " : "    ").append(options.get(option).getText());
                // The int option is boxed, so contains compares by value; with chosen = [1] only
                // the second option gets the label.
                if (chosen != null && chosen.contains(option)) {
                    text.append("  ").append(getString(R.string.label_your_answer));
                }
            }
            // Inflating with the container but without attaching applies the container's layout
            // params, and addView then adds the item exactly once.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_question, container, false);
            item.setText(text);
            container.addView(item);
        }
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes the screen. Other items go to
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
