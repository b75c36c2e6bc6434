/*
 * Screen interface for the category list. Listeners registered through it get category clicks with
 * the item's position, and the owner shows a list of categories with an icon resource and switches
 * between the progress bar and the RecyclerView. It also forwards its own pause, resume and
 * destroy calls.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;

import java.util.List;

/**
 * The category screen as CategoryListActivity drives it; CategoryListViewImpl is the one
 * implementation.
 */
public interface CategoryListView {

    /**
     * Gets the clicked category together with its position in the shown list.
     */
    interface Listener {
        void onCategoryClick(CategoryEntity categoryEntity, int position);
    }

    View getRootView();

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    void showCategories(List<CategoryEntity> categories, int iconRes);

    Toolbar getToolbar();

    void hideRecyclerView();

    void showRecyclerView();

    void hideProgressBar();

    void showProgressBar();

    /**
     * The owner is expected to forward its lifecycle calls to these three methods.
     */
    void onPause();

    void onResume();

    void onDestroy();
}
