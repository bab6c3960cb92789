// Stand-in for the Play services Task: it holds a result that is already known and hands it to
// the listener on the activity's main thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, final OnSuccessListener<? super T> listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
