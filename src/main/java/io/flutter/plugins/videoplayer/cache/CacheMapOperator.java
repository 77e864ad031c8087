/*
 * Keeps a small SQLite index, database exo_map with table URI_MAPPING, that ties two keys, a url
 * and a local file path to one another. CacheMapOperator's get, set, update and delete forward to
 * the inner CacheIndexer, which opens the database lazily through SQLiteOpenHelper. Each lookup,
 * update and delete matches a row when any one of key1, key2, url or file equals the given value,
 * so a single known value is enough to find a mapping. Once the database is open, failed queries
 * and writes are logged rather than thrown, so callers see null or no change.
 */
package io.flutter.plugins.videoplayer.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.plugins.videoplayer.utils.FileKits;

import java.util.HashMap;
import java.util.Map;

public class CacheMapOperator {

    /**
     * Created once in the constructor with schema version 100; any other version found on disk
     * triggers onUpgrade or onDowngrade, which wipe the stored mappings.
     */
    private CacheIndexer table;

    public void delete(String key1, String key2, String url, String file) {
        table.remove(key1, key2, url, file);
    }

    public class CacheIndexer extends SQLiteOpenHelper {
        private static final String COLUMN_FILE = "file";
        private static final String COLUMN_ID = "id";
        private static final String COLUMN_KEY1 = "key1";
        private static final String COLUMN_KEY2 = "key2";
        private static final String COLUMN_URL = "url";
        private static final String TABLE_NAME = "URI_MAPPING";
        private static final String TABLE_SCHEMA = "(id INTEGER PRIMARY KEY NOT NULL,key1 TEXT,key2 TEXT,url TEXT,file TEXT)";

        private static final String TAG = "CacheIndexer";
        /**
         * Projection used by get; the id column is never read back.
         */
        private final String[] COLUMNS = {"key1", "key2", "url", "file"};

        /**
         * SQLiteOpenHelper does not open or create the file here; that happens on the first
         * getReadableDatabase or getWritableDatabase call.
         */
        private CacheIndexer(Context context, int version) {
            super(context, "exo_map", null, version);
        }

        // Empty keys are replaced by the column names so they match no stored row
        private String[] args(String key1, String key2, String url, String file) {
            if (TextUtils.isEmpty(key1)) {
                key1 = "key1";
            }
            if (TextUtils.isEmpty(key2)) {
                key2 = "key2";
            }
            if (TextUtils.isEmpty(url)) {
                url = "url";
            }
            if (TextUtils.isEmpty(file)) {
                file = "file";
            }
            return new String[]{key1, key2, url, file};
        }

        /**
         * Returns only the first matching row as a map keyed by column name, or null when nothing
         * matches or the query throws an Exception. Because the clause is an OR, get("a", null,
         * "u", null) can return a row whose key1 is "a" or one whose url is "u", whichever the
         * cursor yields first.
         */
        private Map<String, String> get(String key1, String key2, String url, String file) {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            try {
                Cursor cursor = readableDatabase.query(TABLE_NAME, this.COLUMNS, "key1 = ? OR key2 = ? OR url = ? OR file = ? ", args(key1, key2, url, file), null, null, null);
                try {
                    // Each return path closes the cursor by hand; the catch below closes it when
                    // reading fails and rethrows, and the outer catch turns an Exception into
                    // null.
                    if (cursor.getCount() == 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    }
                    if (cursor.moveToFirst()) {
                        HashMap map = new HashMap(cursor.getColumnCount());
                        map.put("key1", cursor.getString(cursor.getColumnIndex("key1")));
                        map.put("key2", cursor.getString(cursor.getColumnIndex("key2")));
                        map.put("url", cursor.getString(cursor.getColumnIndex("url")));
                        map.put("file", cursor.getString(cursor.getColumnIndex("file")));
                        if (cursor != null) {
                            cursor.close();
                        }
                        return map;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                } catch (Throwable th) {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
                return null;
            }
        }

        /**
         * Deletes every row sharing any of the four values, inside a transaction. Zero deleted
         * rows only logs an error; the transaction is still marked successful and commits.
         */
        private void remove(String key1, String key2, String url, String file) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                if (writableDatabase.delete(TABLE_NAME, "key1 = ? OR key2 = ? OR url = ? OR file = ?", args(key1, key2, url, file)) == 0) {
                    Log.e(TAG, "删除记录失败");
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            } finally {
                writableDatabase.endTransaction();
            }
        }

        /**
         * Runs from onCreate, including after wipeDatabase: drops URI_MAPPING if present and
         * creates it empty. If either statement throws, setTransactionSuccessful is skipped and
         * endTransaction rolls both back.
         */
        private void reset(SQLiteDatabase db) {
            try {
                try {
                    db.beginTransaction();
                    db.execSQL("DROP TABLE IF EXISTS URI_MAPPING");
                    db.execSQL("CREATE TABLE IF NOT EXISTS URI_MAPPING (id INTEGER PRIMARY KEY NOT NULL,key1 TEXT,key2 TEXT,url TEXT,file TEXT)");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Upsert: inserts a new row when get finds no match, otherwise updates every row the OR
         * clause matches, so one call can overwrite several rows with the same four values.
         */
        private void set(String key1, String key2, String url, String file) {
            // Stored values turn null into an empty string, while matching goes through args,
            // which turns null or empty into the column name; for set("a", null, "u", null) the
            // row gets key2 and file as "" and the lookup uses {"a", "key2", "u", "file"}.
            ContentValues contentValues = new ContentValues(4);
            contentValues.put("key1", key1 == null ? "" : key1);
            contentValues.put("key2", key2 == null ? "" : key2);
            contentValues.put("url", url == null ? "" : url);
            contentValues.put("file", file == null ? "" : file);
            if (get(key1, key2, url, file) == null) {
                SQLiteDatabase writableDatabase = getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
                    // insertOrThrow reports failure by throwing, so failures land in the catch,
                    // setTransactionSuccessful is skipped and the insert is rolled back.
                    if (writableDatabase.insertOrThrow(TABLE_NAME, null, contentValues) < 0) {
                        Log.e(TAG, "插入记录失败");
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                } finally {
                    writableDatabase.endTransaction();
                }
                return;
            }
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                try {
                    // Zero updated rows only logs an error; the transaction still commits.
                    if (writableDatabase.update(TABLE_NAME, contentValues, "key1 = ? OR key2 = ? OR url = ? OR file = ?", args(key1, key2, url, file)) == 0) {
                        Log.e(TAG, "更新记录失败");
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            } finally {
                writableDatabase.endTransaction();
            }
        }

        // Drops every entry of sqlite_master except sqlite_sequence
        private void wipeDatabase(SQLiteDatabase db) {
            // The row's type column supplies the keyword, so a table is removed with DROP TABLE
            // and an index with DROP INDEX.
            Cursor cursor = db.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(0);
                    String name = cursor.getString(1);
                    if (!"sqlite_sequence".equals(name)) {
                        String sql = "DROP " + type + " IF EXISTS " + name;
                        try {
                            // A failed DROP is logged and the loop moves on to the next entry.
                            db.execSQL(sql);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getLocalizedMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            // On normal exit the cursor is closed here; the catch above covers the throwing path.
            cursor.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e(TAG, "开始创建数据库： exo_map");
            // onCreate and both version handlers end in reset, so URI_MAPPING exists once the
            // database is open.
            reset(db);
        }

        /**
         * A version mismatch in either direction discards all stored data and recreates an empty
         * URI_MAPPING.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            wipeDatabase(db);
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            wipeDatabase(db);
            onCreate(db);
        }
    }

    public static class CacheMeta {
        public String file;
        public String key1;
        public String key2;
        public String url;

        public CacheMeta(String key1, String key2, String url, String file) {
            this.key1 = key1;
            this.key2 = key2;
            this.url = url;
            this.file = file;
        }

        public String getPlayable() {
            if (FileKits.isFilesExist(this.file)) {
                return this.file;
            }
            if (TextUtils.isEmpty(this.url)) {
                return null;
            }
            return this.url;
        }
    }

    public CacheMapOperator(Context context) {
        this.table = new CacheIndexer(context, 100);
    }

    /**
     * Null when no row matches or the lookup failed; otherwise a new CacheMeta holding the four
     * column values of the first match.
     */
    public CacheMeta get(String key1, String key2, String url, String file) {
        Map<String, String> map = this.table.get(key1, key2, url, file);
        if (map == null) {
            return null;
        }
        return new CacheMeta(map.get("key1"), map.get("key2"), map.get("url"), map.get("file"));
    }

    public void set(String key1, String key2, String url, String file) {
        this.table.set(key1, key2, url, file);
    }

    /**
     * Merges into the first matching row: non-null arguments replace the stored values, null ones
     * keep them, and set then writes the result. With stored {key1 "k", url "u", file "f"},
     * update("k", null, null, "g") calls set("k", stored key2, "u", "g"). When nothing matches,
     * absent values stay null and set stores them as empty strings.
     */
    public void update(String key1, String key2, String url, String file) {
        Map<String, String> map = this.table.get(key1, key2, url, file);
        if (map == null) {
            map = new HashMap<>(4);
        }
        if (key1 != null) {
            map.put("key1", key1);
        }
        if (key2 != null) {
            map.put("key2", key2);
        }
        if (url != null) {
            map.put("url", url);
        }
        if (file != null) {
            map.put("file", file);
        }
        this.table.set(map.get("key1"), map.get("key2"), map.get("url"), map.get("file"));
    }
}
