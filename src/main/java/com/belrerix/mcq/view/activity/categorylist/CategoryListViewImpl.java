/*
 * Builds the category screen from activity_list_category: a toolbar, a vertical RecyclerView
 * backed by CategoryListAdapter, a progress bar, an ad frame and a coming-soon label. The adapter
 * reports taps to this view, which passes them to every registered CategoryListView.Listener.
 * CategoryListActivity registers in onStart, unregisters in onStop and drives visibility through
 * the show and hide methods.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.frame.loader.AdFrameLoader;
import app.lib.core.ui.mvc.BaseView;
import app.common.base.ui.activity.ViewHost;
import app.lib.core.ui.recycler.SpacingItemDecoration;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.AppVersionChecker;

import java.util.List;

public class CategoryListViewImpl
        extends
        BaseView<CategoryListView.Listener>
        implements
        CategoryListView,
        CategoryListAdapter.OnCategoryClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CategoryListAdapter adapter;
    private AdFrameLoader adFrameLoader;
    public CategoryListViewImpl(LayoutInflater inflater,
                                 ViewGroup container,
                                 ViewHost host) {
        setRootView(inflater.inflate(R.layout.activity_list_category,
                container,
                false));

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recyclerView = (RecyclerView) findViewById(R.id.listCategory);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The adapter gets this view as its click listener, which is how taps reach
        // onCategoryClick below.
        adapter = new CategoryListAdapter(this, host, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()
                , RecyclerView.VERTICAL
                , false);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(11
                , 1);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Replaces the manager set above with another vertical, non-reversed one built from the
        // RecyclerView's own context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext()
                , LinearLayoutManager.VERTICAL
                , false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Any failure, including a host context that is not a CategoryListActivity, is printed and
        // swallowed, so the list still shows without an ad.
        try {
            adFrameLoader = new AdFrameLoader((CategoryListActivity) getContext());
            adFrameLoader.setContainer(findViewById(R.id.adFrameLayoutHolder));
            adFrameLoader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    @Override
    public void showCategories(List<CategoryEntity> categories, int iconRes) {
        // The adapter's whole list is replaced at once rather than merged with the previous level.
        adapter.setCategories(categories, iconRes);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public void hideRecyclerView() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onResume() {
        AppVersionChecker.getInstance(getContext())
                .check();
        AppVersionChecker.getInstance(getContext())
                .isFreeVersion();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when loading finds no element. Nothing in this class hides the label again, so the
     * screen stays in this state.
     */
    public void showComingSoon() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.labelComingSoon).setVisibility(View.VISIBLE);
    }

    private void init() {

    }

    @Override
    public void onDestroy() { }

    @Override
    public void onCategoryClick(CategoryEntity categoryEntity, int position) {
        for (Listener listener : getListeners()) {
            listener.onCategoryClick(categoryEntity, position);
        }
    }
}
