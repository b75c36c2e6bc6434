// Replacement for com.libwork.libcommon.ResultCallback (outside library).
package com.libwork.libcommon;

public interface ResultCallback<T> {
    void onResult(T result);
}
