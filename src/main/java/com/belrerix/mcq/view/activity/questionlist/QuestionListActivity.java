package com.belrerix.mcq.view.activity.questionlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.activity.BaseAdActivity;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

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
        final int categoryId = getIntent().getIntExtra("LAST_YEAR_EXAM_ID", 0);
        String title = getIntent().getStringExtra("_ie_title_");
        isPreviousExam = getIntent().getBooleanExtra("_IE_PREVIOUS_EXAM_CATEGORY_", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        container = findViewById(R.id.questionContainer);

        final AppDatabase database = AppDatabase.getInstance(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QuestionEntity> questions =
                        database.questionEntityDAO().getQuestionsByCategory(categoryId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showQuestions(questions);
                    }
                });
            }
        }).start();
    }

    private void showQuestions(List<QuestionEntity> questions) {
        for (int i = 0; i < questions.size(); i++) {
            addQuestion(container, i + 1, questions.get(i), null);
        }
    }

    /**
     * Adds a question with its options to the list, the correct options checked and the chosen option
     * indexes (null or empty for none) marked as the user's answer.
     */
    public static void addQuestion(LinearLayout container, int number, QuestionEntity question, List<Integer> chosen) {
        List<AnswerEntity> options = question.getAnswers();
        StringBuilder text = new StringBuilder();
        text.append(number).append(". ").append(question.getQuestion());
        for (int option = 0; option < options.size(); option++) {
            text.append('\n').append(options.get(option).isC() ? "✓ " : "    ").append(options.get(option).getText());
            if (chosen != null && chosen.contains(option)) {
                text.append("  ").append(container.getContext().getString(R.string.label_your_answer));
            }
        }
        TextView item = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_question, container, false);
        item.setText(text);
        container.addView(item);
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
