/*
 * Tests Gservices reads against a fake provider registered under the gservices authority, and how
 * PhenotypeClient wraps binders. The string and boolean checks share the fake's static map and
 * query counter. Values are seeded first and read once, which fills the cache. One value is then
 * changed, and the counter shows no new query until a change notification on the provider URI
 * clears the cache. The client test checks the start action, and how createServiceInterface treats
 * a remote binder, a binder with a local interface attached, and null.
 */
package com.google.android.gms.internal.phenotype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GservicesTest {
    /** The Gservices provider: one row (key, value) for a known key. */
    public static class FakeGservices extends ContentProvider {
        /**
         * Static, so entries outlive a single test in the same JVM; keyed by the exact setting
         * name.
         */
        static final Map<String, String> values = new HashMap<>();
        /**
         * Counts every query call, so the caching check can tell whether a read reached the
         * provider.
         */
        static int queries;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            // The requested key arrives as the first selection argument, so args must hold at
            // least one element; an unknown key yields a cursor with no rows.
            if (values.containsKey(args[0])) {
                cursor.addRow(new Object[] {args[0], values.get(args[0])});
            }
            return cursor;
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

    @Test
    public void readsStringsAndBooleansWithCacheResetByTheObserver() {
        // Registers the fake under the authority the resolver routes Gservices queries to; it must
        // happen before the first read.
        Robolectric.buildContentProvider(FakeGservices.class).create("com.google.android.gsf.gservices");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        FakeGservices.values.put("test.name", "value");
        FakeGservices.values.put("test.on", "Yes");
        FakeGservices.values.put("test.off", "0");
        FakeGservices.values.put("test.odd", "maybe");

        assertEquals("value", Gservices.getString(resolver, "test.name", null));
        // With no row for the key, this read gives null, not the supplied default.
        assertNull(Gservices.getString(resolver, "test.missing", "fallback"));
        assertTrue(Gservices.getBoolean(resolver, "test.on", false));
        assertFalse(Gservices.getBoolean(resolver, "test.off", true));
        // "maybe" matches neither the true nor the false spellings, so each call returns its own
        // default, true here and false on the next line.
        assertTrue(Gservices.getBoolean(resolver, "test.odd", true));
        assertFalse(Gservices.getBoolean(resolver, "test.odd", false));

        // Cached: a changed value is not read again until the provider reports a change.
        FakeGservices.values.put("test.on", "off");
        int queries = FakeGservices.queries;
        assertTrue(Gservices.getBoolean(resolver, "test.on", false));
        // Equal counts show the cached value was served without a query, even though the map now
        // holds "off".
        assertEquals(queries, FakeGservices.queries);
        // Notifying the provider's root URI is what lets the next read query again and see "off".
        resolver.notifyChange(Uri.parse("content://com.google.android.gsf.gservices"), null);
        assertFalse(Gservices.getBoolean(resolver, "test.on", true));
    }

    @Test
    public void phenotypeClientWrapsARemoteBinderAndKeepsALocalOne() {
        PhenotypeClient client = new PhenotypeClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), new ClientSettings(), null, null);
        assertEquals("com.google.android.gms.phenotype.service.START", client.getStartServiceAction());
        Binder remote = new Binder();
        // A binder with no attached local interface comes back wrapped, and the wrapper's asBinder
        // gives back the same binder.
        assertSame(remote, client.createServiceInterface(remote).asBinder());

        Binder local = new Binder();
        IPhenotypeService service = () -> local;
        // Attaching under the client's own descriptor makes the binder resolve locally, so the
        // service object itself is returned unwrapped.
        local.attachInterface(service, client.getServiceDescriptor());
        assertSame(service, client.createServiceInterface(local));
        // A null binder yields null rather than a wrapper.
        assertNull(client.createServiceInterface(null));
    }
}
