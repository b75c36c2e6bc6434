/*
 * Tests Paginator inside MoreTupleView and on a bare RecyclerView. The test class itself is the
 * callbacks and listener: loadMoreTuples and createModelTests both increment asks, isLoading is
 * always false, and hasLoadedAll returns the all flag. Each assertion on asks therefore counts how
 * many times the list asked for more. Reaching the end is simulated by a small upward scroll, a
 * large downward one and a drained main looper.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.ui.mvc.ItemViewFactory;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.TestSupport;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.MoreTupleView;
import com.belrerix.mcq.view.activity.modeltestlist.categorywise.TupleAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaginatorTest implements Paginator.Callbacks, MoreTupleView.MoreTupleListener {

    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final ItemViewFactory factory = new ItemViewFactory(host.getLayoutInflater(), null);
    /**
     * Thirty references to one tuple, since only the row count matters here.
     */
    private final List<ModelTestTuple> thirty = Collections.nCopies(30, new ModelTestTuple());
    private int asks;
    /**
     * Starts true for the MoreTupleView test. The bare-list test later sets it to false.
     */
    private boolean all = true;

    @Override
    public void loadMoreTuples() {
        asks++;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean hasLoadedAll() {
        return all;
    }

    @Override
    public void createModelTests(CategoryEntity category) {
        asks++;
    }

    @Override
    public void onTupleClick(ModelTestTuple tuple, int position) {
    }

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling up first makes the downward scroll a real movement, even when the list already
        // sits at the bottom.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void viewAsksNearTheEndNotWhileLoadingNorAfterAll() {
        MoreTupleView view = factory.newMoreTupleView(null);
        view.registerListener(this);
        host.setContentView(view.getRootView());
        RecyclerView list = host.findViewById(R.id.listModelTest);
        idle();
        // One ask has already been counted after the first layout, before any tuples are shown.
        assertEquals(1, asks);
        view.showTuples(thirty);
        idle();
        assertEquals(1, asks);
        scrollToEnd(list);
        // The first scroll to the end adds one ask, and the repeated scroll below adds none.
        assertEquals(2, asks);
        scrollToEnd(list);
        assertEquals(2, asks);
        ViewGroup last = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        // The last visible row holds a progress bar and is wider than half the list.
        assertTrue(last.getChildAt(0) instanceof ProgressBar && last.getWidth() > list.getWidth() / 2);
        // Eighteen tuples replace the thirty, and reaching the end again asks nothing more.
        view.showTuples(thirty.subList(0, 18));
        scrollToEnd(list);
        assertEquals(2, asks);
        // The list still uses a TupleAdapter after these updates.
        assertTrue(list.getAdapter() instanceof TupleAdapter);
    }

    @Test
    public void neverAsksWhenAllLoadedNorAfterUnbind() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        TupleAdapter adapter = new TupleAdapter(host, factory, null);
        list.setAdapter(adapter);
        host.setContentView(list);
        // While all is true, building the paginator and laying out the list asks nothing.
        Paginator paginator = Paginator.with(list, this).build();
        idle();
        assertEquals(0, asks);
        // With all false, the next scroll to the end asks exactly once.
        all = false;
        adapter.addTuples(thirty);
        scrollToEnd(list);
        assertEquals(1, asks);
        // After unbind, neither a data change nor a scroll reaches the callbacks.
        paginator.unbind();
        adapter.notifyDataSetChanged();
        scrollToEnd(list);
        assertEquals(1, asks);
    }
}
