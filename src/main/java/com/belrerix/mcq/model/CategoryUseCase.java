package com.belrerix.mcq.model;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * Walks the category tree one level at a time, keeping the levels shown so far on a stack.
 */
public interface CategoryUseCase {

    interface Listener {
        /**
         * title is the name of the level's parent category, or null at the root.
         */
        void onLoadedLevel(List<CategoryEntity> categories, String title);

        void onReachedLeaf(CategoryEntity categoryEntity);

        void onError(Exception e);
    }

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    /**
     * Loads the children of parentId; parentId 0 starts again from the root. file names the
     * question bank, which is already in the database.
     */
    void loadDataAndNotify(String file, int parentId);

    /**
     * True when the current level is the root (nothing to go back to).
     */
    boolean onBackPressed();

    /**
     * Drops the current level and shows the one below it again.
     */
    void popDataAndNotify();
}
