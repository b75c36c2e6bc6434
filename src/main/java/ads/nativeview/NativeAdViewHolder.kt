/*
 * Shows native ads inside a list slot, drawing from a cache that starts filling as soon as the
 * holder is built. Construction requests a batch of ten ads, and each one is appended to nativeAds
 * as it arrives. bindView shows a random cached ad when one exists. With an empty cache it loads
 * one ad just for that slot if the network is available, and hides the slot otherwise. renderAd
 * clears the target container and places a white TemplateView built from the given template id.
 */
package ads.nativeview

import adtemplates.TemplateStyle
import adtemplates.TemplateView
import app.events.AdEventListener
import com.astapp.hsc_psychology_book.R
import ads.network.ConnectivityChecker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import java.util.ArrayList
import java.util.Random

class NativeAdViewHolder(
    private val context: Context,
    private val adUnitId: String,
    var listener: AdEventListener?
) : ViewHolderBinder {
    private var adLoader: AdLoader? = null
    private var loading = false
    /**
     * Filled asynchronously by the batch loader, so a bind that runs before any ad arrives sees an
     * empty list and takes the single-ad path.
     */
    var nativeAds: ArrayList<UnifiedNativeAd>? = null
        private set

    init {
        loadAds(context)
    }

    override fun bindView(viewHolder: ViewGroup, templateId: Int) {
        // A non-empty cache always wins, so no network request is made for this slot.
        if (nativeAds != null && nativeAds!!.size > 0) {
            renderAd(context, viewHolder, pickRandomAd(nativeAds!!), templateId)
            return
        }
        // No cached ad: load a single one on demand, or hide the slot when offline
        if (ConnectivityChecker.isNetworkAvailable(context)) {
            val builder = AdLoader.Builder(context, adUnitId)
            // This ad goes only into this slot and is never added to the cache.
            builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd -> renderAd(context, viewHolder, unifiedNativeAd, templateId) })
            builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    listener?.onAdFailed(errorCode, null)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    listener?.onAdClicked()
                }
            })
            // Each bind without cached ads builds a fresh loader, so binding many slots before the
            // batch arrives sends one request per slot.
            builder.build().loadAd(AdRequest.Builder().build())
        } else
            viewHolder.visibility = View.GONE
    }

    // Preloads a batch of native ads into the cache
    private fun loadAds(context: Context) {
        // Only the constructor calls this, so the batch starts at most once per holder and only
        // while the cache is empty.
        if (nativeAds == null)
            nativeAds = ArrayList()
        if (nativeAds!!.isEmpty()) {
            val builder = AdLoader.Builder(context, adUnitId)
            builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                nativeAds!!.add(unifiedNativeAd)
                if (!adLoader!!.isLoading())
                    loading = true
            })
            builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    if (!adLoader!!.isLoading())
                        loading = true
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    listener?.onAdClicked()
                }
            })
            adLoader = builder.build()
            adLoader?.loadAds(AdRequest.Builder().build(), 10)
        }
    }

    private fun renderAd(
        context: Context,
        viewHolder: ViewGroup,
        unifiedNativeAd: UnifiedNativeAd,
        templateId: Int
    ) {
        try {
            // A layout without adProgress makes this throw, and the exception is swallowed so
            // rendering can continue.
            viewHolder.findViewById<ProgressBar>(R.id.adProgress).visibility = View.GONE
        } catch (e: Exception) {
        }
        // Prefer the dedicated frame; fall back to the holder itself
        val adFrameLayout = try {
            viewHolder.findViewById<ViewGroup>(R.id.adFrameLayout).apply {
                removeAllViews()
            }
        } catch (e: Exception) {
            viewHolder.apply {
                removeAllViews()
            }
        }

        val style = TemplateStyle.Builder().apply {
            withBackgroundColor(ColorDrawable(Color.WHITE))
        }.build()
        val template = TemplateView(context).apply {
            setTemplateView(templateId)
            setStyles(style)
            adFrameLayout.addView(this)
            initView()
        }
        template.setNativeAd(unifiedNativeAd)
        // addView above has already given the template layout params, so they can be edited in
        // place here.
        val layoutParams = template.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }


    private fun pickRandomAd(nativeAds: ArrayList<UnifiedNativeAd>): UnifiedNativeAd {
        val rand = Random()
        // nextInt(size) gives an index from 0 to size minus 1; for three ads that is 0, 1 or 2.
        // bindView only calls this with a non-empty list, because nextInt(0) would throw.
        return nativeAds[rand.nextInt(nativeAds.size)]
    }

    companion object

}
