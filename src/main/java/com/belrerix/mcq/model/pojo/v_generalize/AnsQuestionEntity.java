package com.belrerix.mcq.model.pojo.v_generalize;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

/**
 * A question of a running test with the option indexes chosen so far; id is its QuizQuestionEntity id.
 */
public class AnsQuestionEntity {
    private long id;
    private List<Integer> answers;
    private QuestionEntity questionEntity;

    public AnsQuestionEntity(long id, List<Integer> answers, QuestionEntity questionEntity) {
        this.id = id;
        this.answers = answers;
        this.questionEntity = questionEntity;
    }

    public long getId() {
        return id;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }

    public QuestionEntity getQuestionEntity() {
        return questionEntity;
    }
}
