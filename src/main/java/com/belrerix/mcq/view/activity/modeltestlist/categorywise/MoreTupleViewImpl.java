/*
 * Shows model tests in a two-column grid and loads more as the user scrolls. The Paginator reads
 * isLoading and hasLoadedAll and calls loadMoreTuples, which sets the loading flag and asks each
 * listener to create more tests. showTuples appends the new batch, works out the page count from
 * the total number of items, clears the flag and unbinds the pager once the page cap is reached.
 * Clicks from the adapter are passed on to every registered listener.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.ui.mvc.BaseView;
import app.lib.core.ui.mvc.ItemViewFactory;
import app.lib.core.ui.recycler.SpacingItemDecoration;
import app.paging.Paginator;
import app.paging.recycler.LoadingItemSpanLookup;
import app.paging.recycler.RecyclerPaginator;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.hsc_psychology_book.R;

import java.util.List;

public class MoreTupleViewImpl extends BaseView<MoreTupleView.MoreTupleListener> implements MoreTupleView, Paginator.Callbacks, TupleAdapter.TupleListener
{

	private RecyclerView tupleList;
	private TupleAdapter adapter;
	/**
	 * True from loadMoreTuples until the next showTuples, so the pager does not ask for a second
	 * batch while one is pending.
	 */
	private boolean loading = false;

	private Paginator paginator;
	private int pageCount = 0;
	/**
	 * With three tuples per page, a cap of 16 pages means loading stops at 48 tuples.
	 */
	private int maxPages = 16;
	private int spanCount = 2;

	private CategoryEntity category;

	public MoreTupleViewImpl(LayoutInflater inflater, ViewGroup parent, ItemViewFactory itemFactory)
	{
		setRootView(inflater.inflate(R.layout.activity_modeltest_list_more, parent, false));
		tupleList = (RecyclerView) findViewById(R.id.listModelTest);
		setupList(itemFactory);
	}

	@Override
	public Toolbar getToolbar()
	{
		return (Toolbar) findViewById(R.id.toolbar);
	}

	@Override
	public LinearLayout getAdView()
	{
		return (LinearLayout) findViewById(R.id.adView);
	}

	@Override
	public ModelTestTuple getItem(int position)
	{
		return adapter.getTuple(position);
	}

	@Override
	public boolean isLoading()
	{
		return loading;
	}

	@Override
	public boolean hasLoadedAll()
	{
		// For example, 48 items give 48 / 3 = 16 pages, which returns true; 47 items give 15
		// pages, which returns false.
		return pageCount >= maxPages;
	}

	@Override
	public void loadMoreTuples()
	{
		loading = true;
		for (MoreTupleView.MoreTupleListener listener : getListeners())
		{
			listener.createModelTests(category);
		}
	}

	@Override
	public void setTuple(int position, ModelTestTuple tuple)
	{
		adapter.setTuple(position, tuple);
	}

	@Override
	public void showTuples(List<ModelTestTuple> tuples)
	{
		adapter.addTuples(tuples);
		// three tuples count as one page
		pageCount = adapter.getDataCount() / 3;
		loading = false;
		// Unbinding the pager stops any further calls to loadMoreTuples once the cap is reached.
		if (hasLoadedAll() && paginator != null)
		{
			paginator.unbind();
		}
	}

	@Override
	public void onTupleClick(ModelTestTuple tupleEntity, int position)
	{
		for (MoreTupleView.MoreTupleListener listener : getListeners())
		{
			listener.onTupleClick(tupleEntity, position);
		}
	}

	private void setupList(ItemViewFactory itemFactory)
	{
		// Any pager that is already bound is released before a new adapter and pager are built.
		if (paginator != null)
		{
			paginator.unbind();
		}

		adapter = new TupleAdapter(getContext(), itemFactory, this);
		adapter.setAdInterval(6);
		adapter.setLayoutMode(222);
		loading = false;
		pageCount = 0;

		final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
		tupleList.setLayoutManager(layoutManager);
		// Spacing of 12 is applied across the two columns.
		tupleList.addItemDecoration(new SpacingItemDecoration(12, spanCount));
		tupleList.setAdapter(adapter);

		// banner ads take the whole row
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				// View type 900 takes all columns, here 2, and every other row takes one column.
				if (adapter.getItemViewType(position) == 900)
				{
					return layoutManager.getSpanCount();
				}
				return 1;
			}
		});

		RecyclerPaginator.Builder paginatorBuilder = Paginator.with(tupleList, this);
		// Loading starts when the user scrolls within 2 items of the end. A loading row is added
		// at the bottom, and its span lookup makes it as wide as the whole grid.
		paginatorBuilder.setLoadingTriggerThreshold(2);
		paginatorBuilder.addLoadingListItem(true);
		paginatorBuilder.setLoadingListItemCreator(null);
		paginatorBuilder.setLoadingListItemSpanSizeLookup(new LoadingItemSpanLookup()
		{
			@Override
			public int getSpanSize()
			{
				return spanCount;
			}
		});
		paginator = paginatorBuilder.build();
	}
}
