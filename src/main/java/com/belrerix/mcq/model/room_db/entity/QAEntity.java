/*
 * Room row of the qa table, with one row per quesId. QAEntityDAO reads and inserts these rows.
 */
package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Marks a question as solved in a submitted test.
 */
@Entity(tableName = "qa")
public class QAEntity {
    /**
     * As the primary key, quesId allows at most one qa row for each question.
     */
    @PrimaryKey
    private int quesId;
    private int solved;

    public int getQuesId() {
        return quesId;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public int getSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }
}
