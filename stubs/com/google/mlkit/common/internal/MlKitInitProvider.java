// Stand-in for ML Kit's init provider: a content provider declared in the manifest whose onCreate initialises
// MlKitContext at process start. It serves no data.
package com.google.mlkit.common.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import mlkit.common.MlKitContext;

public class MlKitInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        try {
            MlKitContext.initialize(getContext());
        } catch (IllegalStateException e) {
            // A host that starts the application again in one process (Robolectric does for every test) finds the
            // old context: initialize keeps it and only reports it.
            Log.w("MlKitInitProvider", e.getMessage());
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
