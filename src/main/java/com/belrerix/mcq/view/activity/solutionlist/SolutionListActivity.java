package com.belrerix.mcq.view.activity.solutionlist;

import android.os.Bundle;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.pojo.v_generalize.AnsQuestionEntity;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.view.activity.questionlist.QuestionListActivity;

import java.util.List;

/**
 * Lists the questions of one test ("primaryId") with their options: the correct ones marked with a check,
 * the chosen ones marked as the user's answer.
 */
public class SolutionListActivity extends QuestionListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.label_solutions);
    }

    @Override
    protected List<AnsQuestionEntity> loadQuestions(AppDatabase database) {
        return database.modelTestEntityDao().get(getIntent().getLongExtra("primaryId", 0)).getAnsQuestionEntities();
    }
}
