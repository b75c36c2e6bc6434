// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase, not in this build): anonymous sign-in
// succeeds at once with a new local user id; no network.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseAuth();
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null)
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return new Task<AuthResult>(new AuthResult());
    }
}
