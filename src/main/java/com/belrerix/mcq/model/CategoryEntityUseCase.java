/*
 * Each load starts a new thread that reads a parent's child categories and the parent itself,
 * fills each one's question total from settings, and posts the result to the handler. On the main
 * thread onLoaded pushes a Level, holding the children with the parent's name as title, onto the
 * levels stack and tells the listeners; a root load empties the stack first. Going back pops the
 * top level and announces the new top again. Worker errors are posted and reported to every
 * listener the same way.
 */
package com.belrerix.mcq.model;

import android.os.Handler;

import com.belrerix.mcq.model.common.ObservableBaseModelHandler;
import com.belrerix.mcq.model.room_db.AppDatabase;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.libwork.libcommon.CommonProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * CategoryUseCase over the categories table. The database is read on a worker thread; results,
 * and every change to the level stack, happen on the main thread through the handler.
 */
public class CategoryEntityUseCase
        extends ObservableBaseModelHandler<CategoryUseCase.Listener>
        implements CategoryUseCase {

    /**
     * One screen of the walk: the categories shown and the title above them.
     */
    private static class Level {
        final List<CategoryEntity> categories;
        final String title;

        Level(List<CategoryEntity> categories, String title) {
            this.categories = categories;
            this.title = title;
        }
    }

    private final CommonProvider provider;
    private final AppDatabase database;
    private final Handler handler;
    /**
     * Stack of levels, with the current one last; it is only changed on the main thread.
     */
    private final List<Level> levels = new ArrayList<>();

    public CategoryEntityUseCase(CommonProvider provider, AppDatabase database, Handler handler) {
        this.provider = provider;
        this.database = database;
        this.handler = handler;
    }

    @Override
    public void loadDataAndNotify(String file, final int parentId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CategoryEntity> children =
                            database.categoryEntityDAO().getChildren(parentId);
                    for (CategoryEntity child : children) {
                        fillTotalQues(child);
                    }
                    final CategoryEntity parent =
                            parentId == 0 ? null : database.categoryEntityDAO().getCategory(parentId);
                    if (parent != null) {
                        fillTotalQues(parent);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(parentId, parent, children);
                        }
                    });
                } catch (final Exception e) {
                    // The failure is posted so listeners hear it on the main thread, like results.
                    postError(e);
                }
            }
        }).start();
    }

    private void fillTotalQues(CategoryEntity category) {
        // For id 12 under parent 3 the key is "12_3"; a missing key gives 0.
        String key = category.getId() + "_" + category.getParentId();
        category.setTotalQues(provider.getSettings().getInt(key, 0));
    }

    /**
     * Main thread: updates the stack and tells the listeners.
     */
    private void onLoaded(int parentId, CategoryEntity parent, List<CategoryEntity> children) {
        if (parentId == 0) {
            // A root load starts the stack over, so going back from it always ends at the root.
            levels.clear();
        }
        if (children.isEmpty()) {
            if (parentId == 0) {
                // A root with no children is an error, since there is nothing to show.
                notifyError(new NoSuchElementException());
            } else {
                for (Listener listener : getListeners()) {
                    // A category without children is not pushed; the stack and the shown level
                    // stay as they were.
                    listener.onReachedLeaf(parent);
                }
            }
            return;
        }
        Level level = new Level(children, parent == null ? null : parent.getName());
        levels.add(level);
        notifyLevel(level);
    }

    @Override
    public boolean onBackPressed() {
        // With one level or none there is nothing to pop.
        return levels.size() <= 1;
    }

    @Override
    public void popDataAndNotify() {
        levels.remove(levels.size() - 1);
        // Read before posting so the listeners get the level that was current when the pop
        // happened.
        final Level level = levels.get(levels.size() - 1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyLevel(level);
            }
        });
    }

    private void notifyLevel(Level level) {
        for (Listener listener : getListeners()) {
            listener.onLoadedLevel(level.categories, level.title);
        }
    }

    private void postError(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyError(e);
            }
        });
    }

    private void notifyError(Exception e) {
        for (Listener listener : getListeners()) {
            listener.onError(e);
        }
    }
}
