/*
 * Two Robolectric checks on NativeAdViewHolder. The first expects construction to preload ten ads,
 * and expects binding position 0 to hide the progress view and put a template with non-empty text
 * in the ad frame. The second clears the cache, removes network info and expects the whole item to
 * be hidden.
 */
package ads.nativeview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance, so each test sees the holder's own preload.
     */
    private final NativeAdViewHolder holder = new NativeAdViewHolder(context, "unit", null);
    private final ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_facebook_native_ad_outline, null);

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void preloadsAndRendersIntoTheAdFrame() {
        assertEquals(10, holder.getNativeAds().size());
        holder.bindView(item, 0);
        assertEquals(View.GONE, item.findViewById(R.id.adProgress).getVisibility());
        ViewGroup template = (ViewGroup) ((ViewGroup) item.findViewById(R.id.adFrameLayout)).getChildAt(0);
        assertTrue(((TextView) template.getChildAt(0)).getText().length() > 0);
    }

    @Test
    public void emptyCacheOfflineHidesTheSlot() {
        holder.getNativeAds().clear();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        holder.bindView(item, 0);
        assertEquals(View.GONE, item.getVisibility());
    }
}
