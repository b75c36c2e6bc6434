/*
 * Room row of the quiz_question table linking one question of the bank (quesId) to one test
 * (testId), together with the option indexes chosen for it.
 */
package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A question of one test with the option indexes chosen for it.
 */
@Entity(tableName = "quiz_question", indices = @Index("testId"))
public class QuizQuestionEntity {
    /**
     * Room generates the id on insert when it is 0; QuizEntityDAO later loads and updates the row
     * by this id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * The index declared on the entity makes lookups of all questions of one testId cheaper.
     */
    private long testId;
    private int quesId;
    /**
     * Holds positions in the question's answers list, such as [0, 2] for the first and third
     * options. Storing it needs a type converter.
     */
    private List<Integer> answers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }
}
