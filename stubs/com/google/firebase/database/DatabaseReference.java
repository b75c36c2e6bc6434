// Stand-in for com.google.firebase.database.DatabaseReference (Firebase, not in this build): a path
// into FirebaseDatabase's in-memory tree. getValue() reads back what stands at the path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    // A child with a new unique key; nothing is written until setValue
    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        database.setValue(path, value);
        return new Task<Void>(null);
    }

    public Object getValue() {
        return database.getValue(path);
    }
}
