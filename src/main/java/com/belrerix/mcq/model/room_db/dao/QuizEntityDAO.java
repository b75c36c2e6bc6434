package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belrerix.mcq.model.room_db.entity.QuizQuestionEntity;
import com.belrerix.mcq.model.room_db.entity.ScoreEntity;

import java.util.List;

@Dao
public abstract class QuizEntityDAO {

    @Query("SELECT * FROM quiz_question WHERE id = :id")
    public abstract QuizQuestionEntity getQuizQuestionById(long id);

    @Query("SELECT * FROM quiz_question WHERE testId = :testId ORDER BY id")
    public abstract List<QuizQuestionEntity> getQuizQuestionsByTest(long testId);

    @Insert
    public abstract void insertQuizQuestions(List<QuizQuestionEntity> entities);

    @Update
    public abstract void updateQuizQuestionEntity(QuizQuestionEntity entity);

    @Query("SELECT * FROM score WHERE quizId = :quizId")
    public abstract ScoreEntity getScoreByQuizId(long quizId);

    @Insert
    public abstract void insertScore(ScoreEntity scoreEntity);

    @Update
    public abstract void updateScore(ScoreEntity scoreEntity);
}
