/*
 * Writes an ExtendableSavedState holding two named bundles to a Parcel, reads it back through
 * CREATOR, and checks that both keys and their values survive.
 */
package app.savedstate;

import static org.junit.Assert.*;

import android.os.*;

import androidx.customview.view.AbsSavedState;

import com.belrerix.mcq.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void twoNamedBundlesSurviveAParcel() {
        // EMPTY_STATE is used as the superstate, so only the named bundles carry data.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        state.states.put("a", new Bundle());
        state.states.put("b", new Bundle());
        state.states.get("a").putInt("n", 7);
        state.states.get("b").putString("s", "text");
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, because writing leaves the position at
        // the end.
        parcel.setDataPosition(0);
        ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, back.states.size());
        assertEquals(7, back.states.get("a").getInt("n"));
        assertEquals("text", back.states.get("b").getString("s"));
    }
}
