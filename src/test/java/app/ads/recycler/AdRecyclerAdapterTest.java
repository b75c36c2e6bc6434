/*
 * Checks how AdRecyclerAdapter mixes ad rows into data rows. The first test loads twelve
 * categories into the real category list and expects fourteen rows, with ads at positions 5 and
 * 11. It then fires the poster's private ad listener by reflection to see which events refill an
 * emptied poster. The second test builds an adapter with ads off and expects counts and view types
 * to match the data exactly.
 */
package app.ads.recycler;

import static android.view.View.MeasureSpec.*;
import static com.belrerix.mcq.TestSupport.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.events.AdEventListener;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.categorylist.*;
import com.belrerix.mcq.view.activity.home.HomeActivity;
import com.liilab.library.advert.view.PosterAdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdRecyclerAdapterTest {

    @After
    public void tearDown() {
        resetDatabase();
    }

    @Test
    public void adRowsAt5And11AndPostersLoadOnce() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnStudy).performClick();
        RecyclerView rv = next(home, CategoryListActivity.class).findViewById(R.id.listCategory);
        // The test waits for the list to appear before replacing its contents with twelve test
        // categories.
        await(() -> rv.getVisibility() == View.VISIBLE);
        CategoryListAdapter adapter = (CategoryListAdapter) rv.getAdapter();
        List<CategoryEntity> items = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            items.add(new CategoryEntity());
            items.get(i).setName("C" + i);
        }
        adapter.setCategories(items, 0);
        adapter.notifyDataSetChanged();
        // The 20000-pixel-tall layout makes every row lay out, since
        // findViewHolderForAdapterPosition only finds rows that have been laid out.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        // Twelve data rows plus ad rows at 5 and 11 give 14.
        assertEquals(14, adapter.getItemCount());
        int d = 0;
        // d counts only data rows. Positions 0–4 show C0–C4, 6–10 show C5–C9, and 12–13 show
        // C10–C11.
        for (int p = 0; p < 14; p++) {
            View row = rv.findViewHolderForAdapterPosition(p).itemView;
            if (p == 5 || p == 11) {
                assertEquals("Ad", text(((ViewGroup) row.findViewById(R.id.adFrameLayoutHolder)).getChildAt(0)));
            } else {
                assertEquals("C" + d++, text(row.findViewById(R.id.labelTitle)));
            }
        }
        PosterAdView poster = rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.adFrameLayout);
        // adListener is private in PosterAdView, so reflection is used to reach the callbacks the
        // poster reacts to.
        Field field = PosterAdView.class.getDeclaredField("adListener");
        field.setAccessible(true);
        AdEventListener l = (AdEventListener) field.get(poster);
        // A click alone leaves the poster's current content in place.
        l.onAdClicked();
        assertEquals("Ad", text(poster.getChildAt(0)));
        // Each pass empties the poster and checks that closed, finished and clicked events leave
        // it empty. It then fires one of loaded, shown or failed, after which a finished event
        // restores exactly one child.
        for (Runnable clear : new Runnable[] {l::onAdLoaded, l::onAdShown, () -> l.onAdFailed(3, "")}) {
            poster.removeAllViews();
            l.onAdClosed();
            l.onAdFinished();
            l.onAdClicked();
            assertEquals(0, poster.getChildCount());
            clear.run();
            l.onAdFinished();
            assertEquals(1, poster.getChildCount());
        }
    }

    @Test
    public void withAdsOffEveryRowIsData() {
        // false turns ads off. The anonymous subclass reports twelve data rows, each with a view
        // type equal to its position, and never creates or binds a view.
        AdRecyclerAdapter adapter = new AdRecyclerAdapter(RuntimeEnvironment.getApplication(), false) {
            protected int getDataCount() { return 12; }
            protected int getDataItemViewType(int position) { return position; }
            protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) { return null; }
            protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) { }
        };
        assertEquals(12, adapter.getItemCount());
        for (int p = 0; p < 12; p++) {
            // With no ad rows, every position's type comes straight from getDataItemViewType.
            assertEquals(p, adapter.getItemViewType(p));
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
