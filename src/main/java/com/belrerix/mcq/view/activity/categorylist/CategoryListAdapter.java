/*
 * Binds a list of CategoryEntity items into item_category rows, each showing the name and one
 * icon, and reports a tapped row through OnCategoryClickListener. CategoryListViewImpl creates it
 * with itself as the listener and feeds new lists through setCategories.
 */
package com.belrerix.mcq.view.activity.categorylist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.ui.activity.ViewHost;
import app.ads.recycler.AdRecyclerAdapter;

import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.astapp.hsc_psychology_book.R;

import java.util.List;

public class CategoryListAdapter
        extends
        AdRecyclerAdapter
        implements
        CategoryAdapterContract {

    private OnCategoryClickListener listener;
    private int iconRes;
    private List<CategoryEntity> categories;

    public interface OnCategoryClickListener {
        /**
         * position is the row index at bind time.
         */
        void onCategoryClick(CategoryEntity categoryEntity, int position);
    }

    public CategoryListAdapter(OnCategoryClickListener listener, ViewHost viewHost,
                               Context context) {
        super(context, true);
        this.listener = listener;
        this.iconRes = R.drawable.square_edit_outline_colored;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every row uses the same type, so createItemViewHolder ignores viewType.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    // The given icon is ignored; the edit icon is always used
    public void setCategories(List<CategoryEntity> categories, int iconRes) {
        this.categories = categories;
        this.iconRes = iconRes;
        this.iconRes = R.drawable.square_edit_outline_colored;
    }

    @Override
    protected int getDataCount() {
        // Zero before the first setCategories call or when a null list is passed.
        return this.categories == null ? 0 : this.categories.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns CategoryViewHolder.
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleLabel.setText(this.categories.get(position).getName());
        Drawable icon = AppCompatResources.getDrawable(holder.itemView.getContext(), this.iconRes);
        categoryViewHolder.iconView.setImageDrawable(icon);
        // A new click listener replaces the old one each time the row is rebound, so the captured
        // position follows the row's current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(categories.get(position), position);
            }
        });
    }

    /**
     * Caches the title and icon views found in item_category, so binding does not look them up
     * again for every row.
     */
    private static class CategoryViewHolder
            extends
            RecyclerView.ViewHolder {
        TextView titleLabel;
        ImageView iconView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleLabel = itemView.findViewById(R.id.labelTitle);
            this.iconView = itemView.findViewById(R.id.writeIcon);
        }
    }
}
