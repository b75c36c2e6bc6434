// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services tasks, not in this build).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
