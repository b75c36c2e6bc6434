/*
 * Room row of the score table storing the ra, wa and skip counts of one test under its quizId.
 */
package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The right, wrong and skipped counts of one test.
 */
@Entity(tableName = "score")
public class ScoreEntity {
    /**
     * Being the primary key, quizId allows one score row per test, so QuizEntityDAO inserts the
     * first row and updates it afterwards.
     */
    @PrimaryKey
    private long quizId;
    private int ra;
    private int wa;
    private int skip;

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public int getRa() {
        return ra;
    }

    public void setRa(int ra) {
        this.ra = ra;
    }

    public int getWa() {
        return wa;
    }

    public void setWa(int wa) {
        this.wa = wa;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
