package app.paging;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.recycler.RecyclerPaginator;

/**
 * Asks its Callbacks for more items when the end of a list comes near.
 */
public abstract class Paginator {

    public interface Callbacks {
        void loadMoreTuples();

        boolean isLoading();

        boolean hasLoadedAll();
    }

    public static RecyclerPaginator.Builder with(RecyclerView recyclerView, Callbacks callbacks) {
        return new RecyclerPaginator.Builder(recyclerView, callbacks);
    }

    /**
     * Stops asking for more items and gives the list back its own adapter.
     */
    public abstract void unbind();
}
