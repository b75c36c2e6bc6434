/*
 * Checks that FirebaseDBHandler stores data for the current user after the home screen has signed
 * them in. It writes a user and then a referral under paths built from the app prefix and the uid,
 * and overwrites that referral through its generated key. Written values are read back by path and
 * compared by identity. A shared counter checks the completion callbacks.
 */
package com.belrerix.mcq.model.firebasedb;

import static com.belrerix.mcq.TestSupport.*;
import static org.junit.Assert.*;

import com.belrerix.mcq.model.firebasedb.pojo.*;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDBHandlerTest {
    private static final String APP = "android/com*astapp*hsc_psychology_book/";
    private int calls;
    /**
     * Counts completion callbacks across every write in a test; the final assertion expects three,
     * one for each write call made.
     */
    private final OnCompleteListener listener = task -> calls++;

    @After
    public void tearDown() {
        resetDatabase();
    }

    @Test
    public void signsInAndWritesUserAndReferrals() throws Exception {
        startHome();
        FirebaseDBHandler db = FirebaseDBHandler.getInstance();
        String uid = db.getFirebaseAuth().getCurrentUser().getUid();
        User user = new User(uid);
        db.writeUser(user, listener);
        assertSame(user, value(APP + "users/" + uid));
        Referral first = new Referral("r", 1);
        db.writeReferral(uid, first, listener);
        // writeReferral does not return the generated key, so the test reads the database
        // instance's private "values" map by reflection. It finds the entry holding this exact
        // Referral object and keeps its path.
        Field values = FirebaseDatabase.class.getDeclaredField("values");
        values.setAccessible(true);
        String path = null;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) values.get(FirebaseDatabase.getInstance())).entrySet()) {
            path = e.getValue() == first ? (String) e.getKey() : path;
        }
        // The key is the last path segment; a path ending in "/abc" gives "abc". The assertion
        // then checks that the whole path sits under the referral branch for this uid.
        String key = path.substring(path.lastIndexOf('/') + 1);
        assertEquals(APP + "referral/" + uid + "/" + key, path);
        Referral second = new Referral("r", 2);
        db.updateReferral(uid, second, key, listener);
        assertSame(second, value(path));
        assertEquals(3, calls);
    }

    private static Object value(String path) {
        return FirebaseDatabase.getInstance().getReference(path).getValue();
    }
}
