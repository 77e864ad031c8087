// Stand-in for Google Play services' task runtime (com.google.android.gms.tasks, the names the code calls).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
