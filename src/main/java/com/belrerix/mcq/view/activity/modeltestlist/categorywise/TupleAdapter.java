/*
 * Holds the list of model-test tuples for the grid and fills AdRecyclerAdapter's hooks for data
 * rows. These hooks report the count, the view type, the holder creation and the binding. Each
 * item view registers this adapter as its click listener, and the adapter passes each click to its
 * own TupleListener. addTuples appends a batch, and setTuple replaces a single row in place.
 */
package com.belrerix.mcq.view.activity.modeltestlist.categorywise;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.recycler.AdRecyclerAdapter;
import app.lib.core.ui.mvc.ItemViewFactory;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.view.activity.modeltestlist.TupleItemView;
import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.Logger;

import java.util.ArrayList;
import java.util.List;

public class TupleAdapter extends AdRecyclerAdapter implements TupleItemView.TupleItemListener
{
	private ItemViewFactory itemFactory;
	private TupleListener listener;
	private List<ModelTestTuple> tuples;

	public TupleAdapter(Context context, ItemViewFactory itemFactory, TupleListener listener)
	{
		super(context, true);
		this.itemFactory = itemFactory;
		this.listener = listener;
		tuples = new ArrayList<>();
	}


	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType)
	{
		TupleItemView itemView = itemFactory.newTupleItemView(parent, R.layout.item_modeltest_more_tuple);
		// The adapter subscribes to every item view it creates, so a click on any row reaches
		// onTupleClick.
		itemView.registerListener(this);
		return new TupleViewHolder(itemView);
	}

	@Override
	protected int getDataCount()
	{
		// Reports the number of data rows; a null list counts as 0.
		return tuples == null ? 0 : tuples.size();
	}

	public ModelTestTuple getTuple(int position)
	{
		// Returns null when the position is greater than getItemCount(); callers such as
		// MoreTupleActivity.onStart check for null.
		if(getItemCount() < position){
			return null;
		}
		return tuples.get(position);
	}

	public void setTuple(int position, ModelTestTuple tuple)
	{
		if(getItemCount() < position){
			return;
		}
		tuples.set(position, tuple);
		// notifyItemChanged redraws only the replaced row, not the whole list.
		notifyItemChanged(position);
	}

	@Override
	protected int getDataItemViewType(int position)
	{
		// All data rows share view type 0, so they all use one item layout.
		return 0;
	}

	/**
	 * Binds the tuple at this position, together with the position itself, so that a click can
	 * report where it came from.
	 */
	@Override
	protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((TupleViewHolder) holder).itemView.bindTuple(tuples.get(position), position);
	}

	@Override
	public void onTupleClick(ModelTestTuple tupleEntity, int position)
	{
		if (listener != null)
		{
			listener.onTupleClick(tupleEntity, position);
		}
	}

	public void addTuples(List<ModelTestTuple> tupleEntities)
	{
		// A null or empty batch returns early and causes no redraw.
		if (tupleEntities == null || tupleEntities.size() == 0)
		{
			return;
		}
		Logger.log("xyz", "tuple added");
		// The old size is read before the append; both branches then redraw the whole list.
		int firstIndex = tuples.size();
		tuples.addAll(tupleEntities);
		if (firstIndex == 0)
		{
			notifyDataSetChanged();
		}
		else
		{
			notifyDataSetChanged();
		}
	}


	protected static class TupleViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * The holder keeps the item-view wrapper, not just its root view, so that binding can call
		 * bindTuple.
		 */
		final TupleItemView itemView;

		public TupleViewHolder(TupleItemView itemView)
		{
			super(itemView.getRootView());
			this.itemView = itemView;
		}
	}

	public interface TupleListener
	{
		void onTupleClick(ModelTestTuple tupleEntity, int position);
	}
}
