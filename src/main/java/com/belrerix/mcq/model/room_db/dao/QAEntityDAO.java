/*
 * Room data-access object for the qa table that reads one row by question id and inserts new rows.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.belrerix.mcq.model.room_db.entity.QAEntity;

@Dao
public abstract class QAEntityDAO {

    /**
     * Room returns null here when no row has this quesId.
     */
    @Query("SELECT * FROM qa WHERE quesId = :quesId")
    public abstract QAEntity getQAEntity(int quesId);

    /**
     * Uses Room's default conflict strategy, so inserting a quesId that already exists throws
     * instead of replacing the row.
     */
    @Insert
    public abstract void insert(QAEntity qaEntity);
}
