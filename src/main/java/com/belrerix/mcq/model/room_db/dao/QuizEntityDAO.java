/*
 * Room data-access object for two tables. It loads and updates quiz_question rows by their
 * generated id, and reads, inserts and updates the score row of one quizId.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;

@Dao
public abstract class QuizEntityDAO {

    @Query("SELECT * FROM quiz_question WHERE id = :id")
    public abstract QuizQuestionEntity getQuizQuestionById(long id);

    /**
     * Matches the row by its primary key id; an entity whose id has no row changes nothing.
     */
    @Update
    public abstract void updateQuizQuestionEntity(QuizQuestionEntity entity);

    @Query("SELECT * FROM score WHERE quizId = :quizId")
    public abstract ScoreEntity getScoreByQuizId(long quizId);

    /**
     * Uses the default conflict strategy, so a second insert for the same quizId throws. A caller
     * that may already have a score checks getScoreByQuizId for null and calls updateScore
     * instead.
     */
    @Insert
    public abstract void insertScore(ScoreEntity scoreEntity);

    @Update
    public abstract void updateScore(ScoreEntity scoreEntity);
}
