/*
 * The constructor wraps the caller's adapter in a WrapperAdapter that adds a loading row after the
 * items. For a GridLayoutManager it also wraps the span lookup so that row can cover the grid, and
 * unbind undoes both changes. Scroll events and adapter changes all lead to one posted checkEnd.
 * That check asks the Callbacks for more items and shows or hides the loading row from their
 * isLoading and hasLoadedAll answers. Builder collects the options, with a threshold of 5 and the
 * loading row on by default.
 */
package app.paging.recycler;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.paging.Paginator;

/**
 * Paginator for a RecyclerView with a Linear or Grid layout manager. It checks the end of the list at bind, on
 * scroll and when the adapter's data changes; each check is posted, so it runs outside a layout pass and, at bind,
 * after the screen registered its listeners.
 */
public class RecyclerPaginator extends Paginator {

    private final RecyclerView recyclerView;
    private final Callbacks callbacks;
    /**
     * How many items before the end a load is triggered.
     */
    private final int loadingTriggerThreshold;
    /**
     * The caller's adapter; the loading row is not counted in it.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Null when no loading row was requested, and set back to null by unbind.
     */
    private WrapperAdapter wrapperAdapter;
    /**
     * The grid's original lookup, kept so unbind can put it back; null unless the loading row was
     * added to a grid.
     */
    private GridLayoutManager.SpanSizeLookup wrappedSpanSizeLookup;
    /**
     * Guards unbind so a second call does nothing.
     */
    private boolean bound = true;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkEnd();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scheduleCheck();
        }
    };

    // Forwards the adapter's changes to the wrapper (same positions: the loading row is always last)
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
            // A full reset can change the item count, so the end is checked again.
            scheduleCheck();
        }

        // A range change leaves the item count unchanged, so no end check is scheduled.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
            scheduleCheck();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
            scheduleCheck();
        }

        // A move leaves the count unchanged, so no end check is scheduled.
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    };

    /**
     * The RecyclerView must already have its adapter and layout manager, because both are read
     * here.
     */
    RecyclerPaginator(RecyclerView recyclerView, Callbacks callbacks, int loadingTriggerThreshold,
                      boolean addLoadingListItem, LoadingItemCreator loadingItemCreator,
                      LoadingItemSpanLookup loadingItemSpanLookup) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.loadingTriggerThreshold = loadingTriggerThreshold;
        this.adapter = recyclerView.getAdapter();

        // The observer is registered on the caller's adapter, not on the wrapper, so the caller
        // keeps notifying its own adapter as before.
        adapter.registerAdapterDataObserver(dataObserver);
        if (addLoadingListItem) {
            final WrapperAdapter wrapper = new WrapperAdapter(adapter,
                    loadingItemCreator != null ? loadingItemCreator : new DefaultLoadingItemCreator());
            wrapperAdapter = wrapper;
            recyclerView.setAdapter(wrapper);
            // Only a grid needs a span lookup; a linear list shows the loading row on its own line
            // anyway.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup wrapped = layoutManager.getSpanSizeLookup();
                final LoadingItemSpanLookup loadingSpan = loadingItemSpanLookup;
                wrappedSpanSizeLookup = wrapped;
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (wrapper.isLoadingRow(position)) {
                            // The loading row takes the configured span, or all columns (for
                            // example 3 of 3) when no lookup was given.
                            return loadingSpan != null ? loadingSpan.getSpanSize() : layoutManager.getSpanCount();
                        }
                        // Item positions are the same in the wrapper and the caller's adapter, so
                        // the original lookup still applies to them.
                        return wrapped.getSpanSize(position);
                    }
                });
            }
        }
        recyclerView.addOnScrollListener(scrollListener);
        // The first check is posted, so a list that is already short or empty asks for its first
        // page right after binding.
        scheduleCheck();
    }

    @Override
    public void unbind() {
        if (!bound) {
            return;
        }
        bound = false;
        recyclerView.removeOnScrollListener(scrollListener);
        // Cancels a pending check so no callback runs after unbinding.
        recyclerView.removeCallbacks(checkRunnable);
        adapter.unregisterAdapterDataObserver(dataObserver);
        if (wrapperAdapter != null) {
            wrapperAdapter = null;
            // Puts the caller's adapter back, which also removes the loading row from the screen.
            recyclerView.setAdapter(adapter);
        }
        // Only set when a grid lookup was wrapped, so the cast below is only reached for a
        // GridLayoutManager.
        if (wrappedSpanSizeLookup != null) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(wrappedSpanSizeLookup);
            wrappedSpanSizeLookup = null;
        }
    }

    /**
     * Removing before posting merges many scroll and change events into one pending check.
     */
    private void scheduleCheck() {
        recyclerView.removeCallbacks(checkRunnable);
        recyclerView.post(checkRunnable);
    }

    private void checkEnd() {
        // No new request while one is running or after everything has loaded.
        if (!callbacks.isLoading() && !callbacks.hasLoadedAll()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Other layout managers give NO_POSITION, so they only ask while the caller's adapter
            // holds fewer items than the threshold.
            int lastVisible = layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
                    : RecyclerView.NO_POSITION;
            // an empty list (lastVisible is NO_POSITION = -1) asks too
            if (lastVisible + loadingTriggerThreshold >= adapter.getItemCount()) {
                // With threshold 5 and 20 items, last visible position 15 gives 15 + 5 = 20 >= 20
                // and asks for more; position 14 gives 19 and does not. The count comes from the
                // caller's adapter, so the loading row is not included.
                callbacks.loadMoreTuples();
            }
        }
        if (wrapperAdapter != null) {
            // This runs after loadMoreTuples, so a callback that starts loading at once shows the
            // row in the same check.
            wrapperAdapter.showLoadingRow(callbacks.isLoading() && !callbacks.hasLoadedAll());
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private final Callbacks callbacks;
        private int loadingTriggerThreshold = 5;
        private boolean addLoadingListItem = true;
        private LoadingItemCreator loadingItemCreator;
        private LoadingItemSpanLookup loadingItemSpanLookup;

        public Builder(RecyclerView recyclerView, Callbacks callbacks) {
            this.recyclerView = recyclerView;
            this.callbacks = callbacks;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            loadingTriggerThreshold = threshold;
            return this;
        }

        public Builder addLoadingListItem(boolean add) {
            addLoadingListItem = add;
            return this;
        }

        /**
         * null: a full-width progress bar row.
         */
        public Builder setLoadingListItemCreator(LoadingItemCreator creator) {
            loadingItemCreator = creator;
            return this;
        }

        public Builder setLoadingListItemSpanSizeLookup(LoadingItemSpanLookup lookup) {
            loadingItemSpanLookup = lookup;
            return this;
        }

        /**
         * Reads the RecyclerView's adapter at this point, so the adapter must be set before build.
         */
        public RecyclerPaginator build() {
            return new RecyclerPaginator(recyclerView, callbacks, loadingTriggerThreshold, addLoadingListItem,
                    loadingItemCreator, loadingItemSpanLookup);
        }
    }

    /**
     * The caller's adapter with one loading row after its items while that row is shown.
     */
    private static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's adapter must not use this view type, or its rows would be built by the
         * loading creator.
         */
        private static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE - 50;

        private final RecyclerView.Adapter wrapped;
        private final LoadingItemCreator loadingItemCreator;
        private boolean loadingRowShown = false;

        WrapperAdapter(RecyclerView.Adapter wrapped, LoadingItemCreator loadingItemCreator) {
            this.wrapped = wrapped;
            this.loadingItemCreator = loadingItemCreator;
        }

        void showLoadingRow(boolean show) {
            // Repeating the same state is ignored, so the row is never inserted or removed twice.
            if (show == loadingRowShown) {
                return;
            }
            loadingRowShown = show;
            if (show) {
                // The loading row's position is the caller's item count, just after the last item;
                // with 10 items it is inserted at position 10.
                notifyItemInserted(wrapped.getItemCount());
            } else {
                notifyItemRemoved(wrapped.getItemCount());
            }
        }

        boolean isLoadingRow(int position) {
            // Position 10 of 10 items is the loading row only while it is shown; otherwise no
            // position matches.
            return loadingRowShown && position == wrapped.getItemCount();
        }

        @Override
        public int getItemCount() {
            // One extra row while loading, for example 10 items become 11.
            return wrapped.getItemCount() + (loadingRowShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingRow(position) ? VIEW_TYPE_LOADING : wrapped.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Recognised by view type alone, since creation gets no position.
            if (viewType == VIEW_TYPE_LOADING) {
                return loadingItemCreator.onCreateViewHolder(parent, viewType);
            }
            return wrapped.onCreateViewHolder(parent, viewType);
        }

        /**
         * The caller's adapter is held as a raw type, so its holder type is not checked.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isLoadingRow(position)) {
                loadingItemCreator.onBindViewHolder(holder, position);
            } else {
                wrapped.onBindViewHolder(holder, position);
            }
        }
    }

    private static class DefaultLoadingItemCreator implements LoadingItemCreator {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // MATCH_PARENT width makes the row as wide as the list, with the bar centred inside
            // it.
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        /**
         * The progress bar needs no data, so binding does nothing.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
