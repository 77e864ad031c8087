/*
 * Exercises CacheMapOperator, a SQLite table that ties up to two keys and a source URL to a cache
 * file path, under Robolectric so a real Android database backs it. The first test shows that a
 * lookup matches a row on any one non-null argument, that update overwrites only the fields it is
 * given and that delete removes only the matching row. The second plants a table at another schema
 * version and expects the operator to start empty, and the last pins which path CacheMeta hands to
 * a player.
 */
package io.flutter.plugins.videoplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheMapOperatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rowsMatchOnAnyColumnAndUpdateKeepsWhatIsNotGiven() {
        CacheMapOperator map = new CacheMapOperator(RuntimeEnvironment.getApplication());
        map.set("a", null, "http://v/1", "/c/1");
        map.set("b", null, "http://v/2", "/c/2");

        assertEquals("http://v/1", map.get("a", null, null, null).url);
        assertEquals("a", map.get(null, null, null, "/c/1").key1);
        // A key2 stored as null reads back as the empty string.
        assertEquals("", map.get(null, null, "http://v/1", null).key2);
        // an empty argument matches no stored "" value
        assertNull(map.get(null, "", null, null));

        // The null key2 and url leave those columns as they were, so the row is still found by its
        // url below with key1 intact.
        map.update("a", null, null, "/c/1b");
        CacheMapOperator.CacheMeta meta = map.get(null, null, "http://v/1", null);
        assertEquals("a", meta.key1);
        assertEquals("/c/1b", meta.file);

        map.delete(null, null, "http://v/1", null);
        assertNull(map.get("a", null, null, null));
        assertEquals("/c/2", map.get("b", null, null, null).file);
    }

    @Test
    public void aDatabaseOfAnotherVersionStartsAgainEmptyAndWorks() {
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("exo_map", 0, null);
        old.execSQL("CREATE TABLE URI_MAPPING (id INTEGER PRIMARY KEY NOT NULL,key1 TEXT,key2 TEXT,url TEXT,file TEXT)");
        old.execSQL("INSERT INTO URI_MAPPING (key1, url, file) VALUES ('old', 'http://v/0', '/c/0')");
        // Version 99 differs from the one CacheMapOperator opens "exo_map" with, so the row keyed
        // "old" must not survive the open.
        old.setVersion(99);
        old.close();

        CacheMapOperator map = new CacheMapOperator(RuntimeEnvironment.getApplication());
        assertNull(map.get("old", null, null, null));
        map.set("a", null, "http://v/1", "/c/1");
        assertEquals("/c/1", map.get("a", null, null, null).file);
    }

    @Test
    public void playableIsTheFileWhileItExistsElseTheUrl() throws Exception {
        String file = tmp.newFile("v.mp4").getPath();
        assertEquals(file, new CacheMapOperator.CacheMeta("k", "", "http://v/1", file).getPlayable());
        // A path that names no existing file falls back to the url; with both empty there is
        // nothing to play, so the result is null.
        assertEquals("http://v/1", new CacheMapOperator.CacheMeta("k", "", "http://v/1", file + ".gone").getPlayable());
        assertNull(new CacheMapOperator.CacheMeta("k", "", "", "").getPlayable());
    }
}
