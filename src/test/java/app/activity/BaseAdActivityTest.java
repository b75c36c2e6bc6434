/*
 * Checks that getOrCreateUserId returns the same id on repeated calls in HomeActivity, and also in
 * the CategoryListActivity started by its Study button.
 */
package app.activity;

import static com.belrerix.mcq.TestSupport.*;
import static org.junit.Assert.*;

import com.astapp.hsc_psychology_book.R;
import com.belrerix.mcq.view.activity.categorylist.CategoryListActivity;
import com.belrerix.mcq.view.activity.home.HomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    @After
    public void tearDown() {
        resetDatabase();
    }

    @Test
    public void userIdStaysTheSameAcrossCallsAndActivities() {
        HomeActivity home = startHome();
        String id = home.getOrCreateUserId();
        assertEquals(id, home.getOrCreateUserId());
        home.findViewById(R.id.btnStudy).performClick();
        // next builds a separate activity from the started intent, so the matching id comes from a
        // different instance.
        assertEquals(id, next(home, CategoryListActivity.class).getOrCreateUserId());
    }
}
