/*
 * Reads the category table: all rows, the children of a parent, one row by id and the count of a
 * parent's children. clearAndinsertAll replaces the whole table in one transaction.
 */
package com.belrerix.mcq.model.room_db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

@Dao
public abstract class CategoryEntityDAO {

    @Query("SELECT * FROM category")
    public abstract List<CategoryEntity> getAllCategories();

    /**
     * Ordering by id gives the children a stable order from one call to the next.
     */
    @Query("SELECT * FROM category WHERE parentId = :parentId ORDER BY id")
    public abstract List<CategoryEntity> getChildren(int parentId);

    /**
     * Room returns null when no row has that id.
     */
    @Query("SELECT * FROM category WHERE id = :id")
    public abstract CategoryEntity getCategory(int id);

    @Query("SELECT COUNT(*) FROM category WHERE parentId = :id")
    public abstract int getTotalSubCategory(int id);

    @Query("DELETE FROM category")
    protected abstract void deleteAll();

    @Insert
    protected abstract void insertAll(List<CategoryEntity> categories);

    /**
     * Because the delete and the insert share one transaction, an insert that fails, for example
     * on a duplicate id in the list, rolls back the delete and the old rows stay.
     */
    @Transaction
    public void clearAndinsertAll(List<CategoryEntity> categories) {
        deleteAll();
        insertAll(categories);
    }
}
