/*
 * Room data-access object for the question table. It counts and lists the questions of one
 * categoryId, and replaces the whole table in one transaction by deleting every row and then
 * inserting the given list.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.QuestionEntity;

import java.util.List;

@Dao
public abstract class QuestionEntityDAO {

    /**
     * Counts only rows whose categoryId equals id exactly, so questions filed under child
     * categories are not included.
     */
    @Query("SELECT COUNT(*) FROM question WHERE categoryId = :id")
    public abstract int getTotalQuestionUnderCategory(int id);

    /**
     * Ordering by id keeps the list stable, and list callers number the questions from that order.
     */
    @Query("SELECT * FROM question WHERE categoryId = :categoryId ORDER BY id")
    public abstract List<QuestionEntity> getQuestionsByCategory(int categoryId);

    @Query("DELETE FROM question")
    protected abstract void deleteAll();

    @Insert
    protected abstract void insertAll(List<QuestionEntity> questions);

    /**
     * The delete and insert commit together. If the insert fails, for example on two questions
     * sharing an id, the delete is rolled back and the old rows stay.
     */
    @Transaction
    public void clearAndinsertAll(List<QuestionEntity> questions) {
        deleteAll();
        insertAll(questions);
    }
}
