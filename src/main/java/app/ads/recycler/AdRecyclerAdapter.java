/*
 * Wraps a subclass's list of data items and, when ads are enabled, inserts one ad row after each
 * full run of adInterval items. getItemCount, getItemViewType and onBindViewHolder all map adapter
 * positions to data positions with the same interval arithmetic, so subclasses only ever see data
 * positions. Ad rows are inflated from framelayoutholder_252 with a PosterAdView whose listener
 * reloads it. Binding an ad row loads a banner through AdManager, with a BannerAd fallback. The
 * enabled flag is fixed at construction, while the interval and layout mode can be changed later;
 * changing the interval shifts every mapping, so rows already shown need rebinding.
 */
package app.ads.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.events.AdEventListener;

import com.astapp.hsc_psychology_book.R;
import com.libwork.libcommon.AdController;
import com.libwork.libcommon.AdManager;
import com.libwork.libcommon.BannerAd;
import com.libwork.libcommon.Utils;
import com.liilab.library.advert.view.PosterAdView;

/**
 * Base adapter for RecyclerView that injects ad rows between the data items.
 *
 * Usage:
 *   1. Extend this class
 *   2. Implement getDataItemViewType(), createItemViewHolder(), bindItemViewHolder(), getDataCount()
 *
 * With the default interval an ad row follows every 5 data items.
 */
public abstract class AdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for ad rows. Subclass view types must differ from it, or onCreateViewHolder would
     * build an ad holder for them.
     */
    protected static final int VIEW_TYPE_AD = 900;
    private static class AdConfig {
        boolean enabled;
        int adInterval;
        int layoutId;
        int containerId;
        RecyclerView.Adapter adapter;
    }

    private AdConfig adConfig;
    private Context context;
    /**
     * bindAd compares this with 333. That value makes ad rows span every column of a
     * StaggeredGridLayoutManager, and any other value leaves their layout params alone.
     */
    private int layoutMode = 111;
    /**
     * onBindViewHolder binds rows only while this is 1.
     */
    private int adapterMode = 1;
    /**
     * Shared by the listeners of every ad row this adapter creates, so one pending reload blocks
     * reloads for all of them.
     */
    private boolean adRequested = false;

    public AdRecyclerAdapter(Context context, boolean enabled) {
        this.context = context;
        this.adConfig = new AdConfig();
        adConfig.enabled = enabled;
        adConfig.adInterval = 5;
        adConfig.layoutId = R.layout.item_facebook_native_ad_outline;
        adConfig.containerId = R.id.ad_container;
        adConfig.adapter = this;
    }

    /**
     * Returns the total item count for the ad-injected adapter.
     * dataCount + (dataCount / adInterval) ads
     */
    @Override
    public int getItemCount() {
        if (adConfig.enabled) {
            int dataCount = getDataCount();
            // With 12 data items and interval 5, 12 / 5 = 2 ad rows give 14 rows, and the trailing
            // partial run gets no ad. With 10 items there are 12 rows, and the last row is an ad.
            return dataCount + (dataCount / adConfig.adInterval);
        } else {
            return getDataCount();
        }

    }

    /**
     * Determines view type for each position. Ad positions get VIEW_TYPE_AD.
     */
    @Override
    public int getItemViewType(int position) {
        // Ad rows take priority. Other positions ask the subclass with the data index, after the
        // preceding ads are subtracted.
        if (adConfig.enabled && isAdPosition(position)) {
            return VIEW_TYPE_AD;
        }
        return getDataItemViewType(toDataPosition(position));
    }
    /**
     * Makes a row span every column when the list uses a StaggeredGridLayoutManager. Layout params
     * of other layout managers are left untouched.
     */
    protected void fixStaggeredLayout(RecyclerView.ViewHolder holder){
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Check if a position should be an ad position.
     * With adInterval=5: positions 5, 11, 17 ... (every 6th position)
     */
    private boolean isAdPosition(int position) {
        return ((position + 1) % (adConfig.adInterval + 1)) == 0;
    }

    /**
     * Convert adapter position to data position (accounting for ad insertions).
     */
    protected int toDataPosition(int adapterPosition) {
        if (!adConfig.enabled) return adapterPosition;
        // Counts the ad rows at or before this position. For example, position 7 with interval 5
        // gives 8 / 6 = 1, so data index 6. For an ad position itself, such as 5, it gives 6 / 6 =
        // 1 and returns 4, the index of the item just before the ad.
        int adsBeforePosition = (adapterPosition + 1) / (adConfig.adInterval + 1);
        return adapterPosition - adsBeforePosition;
    }

    /**
     * Convert data position to adapter position (accounting for ad insertions).
     */
    public final int toAdapterPosition(int dataPosition){
        if(adConfig.enabled == false){return dataPosition;}
        // Inverse of toDataPosition for data items. Data index 6 with interval 5 gives 6 + 6 / 5 =
        // 7, and position 7 maps back to 6.
        return dataPosition + dataPosition / adConfig.adInterval;
    }

    private void bindAd(RecyclerView.ViewHolder holder) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        // Mode 333 requires a StaggeredGridLayoutManager, because the layout params are cast
        // without a type check.
        if(layoutMode == 333){
            View itemView = holder.itemView;
            ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(true);
            }
        loadBannerAd(adViewHolder);
    }

    public void setLayoutMode(int _layoutMode){
        layoutMode = _layoutMode;
    }
    public void setAdInterval(int adInt){

        // Changes the ad placement and item count at once. The value must stay above zero, because
        // getItemCount, isAdPosition and both position converters divide by it or by it plus one.
        adConfig.adInterval = adInt;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // An ad view type arriving while ads are disabled falls through to the subclass factory.
        if (viewType == VIEW_TYPE_AD && adConfig.enabled) {
           return createAdViewHolder(group);
        } else {
            return createItemViewHolder(group, viewType);
        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }



    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The holder layout must contain a PosterAdView with id adFrameLayout and a LinearLayout
        // with id adFrameLayoutHolder; AdViewHolder and loadBannerAd look up the latter.
        LinearLayout layoutHolder = (LinearLayout) layoutInflater.inflate(R.layout.framelayoutholder_252, parent, false);
            PosterAdView adView = layoutHolder.findViewById(R.id.adFrameLayout);
            setPosterAdListener(adView);
        return new AdViewHolder(layoutHolder);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Subclass rows of view type -2 are made full span in a staggered grid before they are
        // bound.
        if (holder.getItemViewType() == -2) {
            fixStaggeredLayout(holder);
        }
        if (adapterMode == 1) {
            // The type is recomputed from the position. Ad rows go to bindAd, which casts the
            // holder to AdViewHolder. Other rows reach the subclass with the ad-adjusted data
            // index.
            if (adConfig.enabled && getItemViewType(position) == VIEW_TYPE_AD) {
                bindAd(holder);
            } else {
                bindItemViewHolder(holder, toDataPosition(position));
            }

        }
    }



    /**
     * Clicks, closes and finishes start a reload only when none is pending, and loaded, shown or
     * failed events clear the shared flag. The priority is 2 when Utils.adsEnabled is false, and 0
     * otherwise.
     */
    protected void setPosterAdListener(PosterAdView posterAdView){
        int n = 0;
        if(n == 0 && Utils.adsEnabled == false){n = 2;}
        posterAdView.setAdPriority(n);
        posterAdView.setAdListener(new AdEventListener(){
            @Override
            public void onAdClicked() {
                if(!adRequested){
                    adRequested = true;
                    AdController.getInstance(context).loadAd(posterAdView);
                }
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adRequested = false;
            }

            @Override
            public void onAdClosed() {
                if(!adRequested){
                    adRequested = true;
                    AdController.getInstance(context).loadAd(posterAdView);
                }                super.onAdClosed();
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                adRequested = false;
            }

            @Override
            public void onAdFinished() {
                if(!adRequested){
                    adRequested = true;
                    AdController.getInstance(context).loadAd(posterAdView);
                }                super.onAdFinished();
            }

            @Override
            public void onAdFailed(int code, String message) {
                super.onAdFailed(code, message);
                adRequested = false;
            }
        });

    }

    private void loadBannerAd(final AdViewHolder adHolder) {
        // Exceptions during setup are caught and dropped, which leaves the ad row without content.
        try {
            // A new AdManager is created and initialized on every ad bind, with type 223 passed as
            // is.
            AdManager am = new AdManager();
            am.init();
            am.setAdType(223);
            am.loadAd(adHolder.adFrame.findViewById(R.id.adFrameLayoutHolder), context, new AdManager.LoadCallback() {
                @Override
                public void onLoaded(boolean loaded, View view) throws Exception {
                    // When AdManager reports that nothing loaded, a smart banner is loaded into
                    // the same holder instead.
                    if (!loaded) {
                        BannerAd fan = new BannerAd(context);
                        fan.setAdSize("SMART_BANNER");
                        fan.setContainer(adHolder.adFrame.findViewById(R.id.adFrameLayoutHolder));
                        fan.load();
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    /**
     * ViewHolder for ad items.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inner holder that ads are loaded into, looked up once when the row is created.
         */
        LinearLayout adFrame;
        AdViewHolder(View itemView) {
            super(itemView);
            adFrame = itemView.findViewById(R.id.adFrameLayoutHolder);
        }
    }

    // ========== Abstract methods for subclasses ==========

    /**
     * Returns the number of data items (excluding ads).
     */
    protected abstract int getDataCount();

    /**
     * Returns the type of data item at the given data position.
     */
    protected abstract int getDataItemViewType(int dataPosition);

    /**
     * Create a ViewHolder for a data item.
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Bind data to a ViewHolder at the given data position.
     */
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int dataPosition);

}
