/*
 * Room row of the question table holding the question text, its categoryId and the ordered list of
 * options.
 */
package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;

import java.util.List;

/**
 * A question of the bank with its options.
 */
@Entity(tableName = "question")
public class QuestionEntity {
    @PrimaryKey
    private int id;
    /**
     * QuestionEntityDAO filters on this to count and list a category's questions.
     */
    private int categoryId;
    private String question;
    /**
     * Room cannot store a List column without a type converter. The position of each option in
     * this list is the index that chosen-answer lists refer to; ModelTestActivity2 ties check box
     * i to index i.
     */
    private List<AnswerEntity> answers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerEntity> answers) {
        this.answers = answers;
    }
}
