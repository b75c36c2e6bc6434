package app.paging.recycler;

/**
 * The number of grid columns the loading row takes.
 */
public interface LoadingItemSpanLookup {
    int getSpanSize();
}
