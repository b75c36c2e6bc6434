/*
 * Keeps one shared handle on a FirebaseDatabase reference built from ROOT and on FirebaseAuth, and
 * writes referral and user objects under a per-app key. Every write method first checks
 * mFirebaseAuth.getCurrentUser(). When that is non-null, the object is written at once. Otherwise the method
 * registers an OnSuccessListener on mFirebaseAuth.signInAnonymously() and calls itself again with the same
 * arguments from onSuccess, so the check runs again. The constructor also starts that call with an
 * empty listener. Paths are <app key>/referral/<uid>/<key> for referrals and <app key>/users/<uid>
 * for users.
 */
package com.belrerix.mcq.model.firebasedb;

import com.belrerix.mcq.model.firebasedb.pojo.Referral;
import com.belrerix.mcq.model.firebasedb.pojo.User;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseDBHandler {
    /**
     * Created lazily by getInstance on first use and returned unchanged afterwards, so the
     * constructor and its FirebaseAuth calls run once per process.
     */
    private static FirebaseDBHandler sFirebaseDBHandler;
    private DatabaseReference mDatabaseReference;
    private FirebaseAuth mFirebaseAuth;
    private final String ROOT = "android";

    private FirebaseDBHandler() {
        mDatabaseReference = FirebaseDatabase.getInstance().getReference(ROOT);
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Start signing in as soon as the handler is created
        mFirebaseAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {

            }
        });
    }

    public static FirebaseDBHandler getInstance() {
        if (sFirebaseDBHandler == null)
            sFirebaseDBHandler = new FirebaseDBHandler();
        return sFirebaseDBHandler;
    }

    public FirebaseAuth getFirebaseAuth() {
        return mFirebaseAuth;
    }

    // Firebase keys cannot contain '.', so the package name is stored with '*' instead
    public DatabaseReference getReferralDatabaseReference() {
        // This is the same node that updateReferral and writeReferral build inline, e.g. a key
        // "a.b.c" becomes "a*b*c".
        return mDatabaseReference.child("com.astapp.hsc_psychology_book".replace(".", "*")).child("referral");
    }

    public DatabaseReference getUserDatabaseReference() {
        return mDatabaseReference.child("com.astapp.hsc_psychology_book".replace(".", "*")).child("users");
    }

    public void updateReferral(final String uid, final Referral referral, final String key,
                               final OnCompleteListener onCompleteListener) {
        if (mFirebaseAuth.getCurrentUser() != null) {
            // The caller supplies key, so this targets an entry the caller chooses under uid,
            // unlike writeReferral, which derives its own key.
            mDatabaseReference.child("com.astapp.hsc_psychology_book".replace(".", "*")).child("referral").child(uid).child(key).setValue(referral)
                    .addOnCompleteListener(onCompleteListener);
        } else {
            // Not signed in yet: sign in first, then retry
            mFirebaseAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    updateReferral(uid, referral, key, onCompleteListener);
                }
            });
        }
    }

    public void writeReferral(final String uid, final Referral referral,
                              final OnCompleteListener onCompleteListener) {
        if (mFirebaseAuth.getCurrentUser() != null) {
            // The key comes from mDatabaseReference.push().getKey() instead of the caller, so callers of
            // writeReferral never pick the child name themselves.
            String key = mDatabaseReference.push().getKey();
            mDatabaseReference.child("com.astapp.hsc_psychology_book".replace(".", "*")).child("referral").child(uid).child(key).setValue(referral)
                    .addOnCompleteListener(onCompleteListener);
        } else {
            mFirebaseAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    writeReferral(uid, referral, onCompleteListener);
                }
            });
        }
    }

    public void writeUser(final User user, final OnCompleteListener onCompleteListener) {
        if (mFirebaseAuth.getCurrentUser() != null) {
            // Users are keyed only by getUid(), so every write for the same uid targets the same
            // node.
            mDatabaseReference.child("com.astapp.hsc_psychology_book".replace(".", "*")).child("users").child(user.getUid()).setValue(user)
                    .addOnCompleteListener(onCompleteListener);
        } else {
            // The retry passes the same user object, so any change made to it before onSuccess
            // fires is what gets written.
            mFirebaseAuth.signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    writeUser(user, onCompleteListener);
                }
            });
        }
    }

}
