/*
 * Room data-access object that replaces the whole tag table with a new list.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.TagEntity;

import java.util.List;

@Dao
public abstract class TagEntityDAO {

    @Query("DELETE FROM tag")
    protected abstract void deleteAll();

    @Insert
    protected abstract void insertAll(List<TagEntity> tags);

    /**
     * Deleting and inserting in one transaction means a failed insert leaves the previous tags in
     * place.
     */
    @Transaction
    public void clearAndinsertAll(List<TagEntity> tags) {
        deleteAll();
        insertAll(tags);
    }
}
