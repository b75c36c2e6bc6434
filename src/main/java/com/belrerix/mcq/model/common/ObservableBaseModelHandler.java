package com.belrerix.mcq.model.common;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the listeners of a model handler. The set may be iterated on a worker thread while the main
 * thread registers or unregisters.
 */
public abstract class ObservableBaseModelHandler<L> {

    private final Set<L> mListeners = new CopyOnWriteArraySet<>();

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
