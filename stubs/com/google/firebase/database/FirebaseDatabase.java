// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase, not in this build): a small
// in-memory tree, one value per path, that really keeps what is written. No network, no persistence.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    void setValue(String path, Object value) {
        if (value == null)
            values.remove(path);
        else
            values.put(path, value);
    }

    Object getValue(String path) {
        return values.get(path);
    }
}
