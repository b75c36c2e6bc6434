/*
 * Holds one root view, gives subclasses lookup and context through it, and keeps the set of
 * listeners the view notifies.
 */
package app.lib.core.ui.mvc;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A screen or item view built around one root view, with the listeners it reports to.
 */
public abstract class BaseView<L> {

    private View mRootView;
    /**
     * A copy-on-write set ignores duplicate registrations and lets a listener unregister while the
     * set is being iterated without disturbing that iteration.
     */
    private final Set<L> mListeners = new CopyOnWriteArraySet<>();

    protected void setRootView(View rootView) {
        mRootView = rootView;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * setRootView must have been called first, or the root is null.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected Context getContext() {
        return mRootView.getContext();
    }

    public void registerListener(L listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(L listener) {
        mListeners.remove(listener);
    }

    protected Set<L> getListeners() {
        return Collections.unmodifiableSet(mListeners);
    }
}
