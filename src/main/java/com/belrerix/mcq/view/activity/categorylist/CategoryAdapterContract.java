package com.belrerix.mcq.view.activity.categorylist;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * What CategoryListAdapter offers its view: replacing the shown list of categories.
 */
public interface CategoryAdapterContract {

    void setCategories(List<CategoryEntity> categories, int iconRes);
}
