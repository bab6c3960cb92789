// Stand-in for the Play services Tasks listener (the Play services app is not on this host).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
