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

/**
 * Keeps rows that tie key1, key2, url and file together in table URI_MAPPING of database
 * "exo_map". Every lookup, update and delete matches a row when any one of the four columns equals
 * its argument.
 */
public class CacheMapOperator {

    private CacheIndexer table;

    public void delete(String str, String str2, String str3, String str4) {
        table.remove(str, str2, str3, str4);
    }

    /**
     * Only the outer constructor creates this helper, and it always passes version 100.
     */
    public class CacheIndexer extends SQLiteOpenHelper {
        private static final String COLUMN_FILE = "file";
        private static final String COLUMN_ID = "id";
        private static final String COLUMN_KEY1 = "key1";
        private static final String COLUMN_KEY2 = "key2";
        private static final String COLUMN_URL = "url";
        private static final String TABLE_NAME = "URI_MAPPING";
        private static final String TABLE_SCHEMA = "(id INTEGER PRIMARY KEY NOT NULL,key1 TEXT,key2 TEXT,url TEXT,file TEXT)";

        private static final String TAG = "CacheIndexer";
        private final String[] COLUMNS = {"key1", "key2", "url", "file"};

        /**
         * If this version differs from the one stored on disk, onUpgrade or onDowngrade runs, and
         * both drop all mappings.
         */
        private CacheIndexer(Context context, int i) {
            super(context, "exo_map", (SQLiteDatabase.CursorFactory) null, i);
        }

        // Empty keys are replaced by the column names so they match no stored row
        private String[] args(String str, String str2, String str3, String str4) {
            if (TextUtils.isEmpty(str)) {
                str = "key1";
            }
            String str5 = str;
            String str6 = str2;
            if (TextUtils.isEmpty(str2)) {
                str6 = "key2";
            }
            String str7 = str6;
            String str8 = str3;
            if (TextUtils.isEmpty(str3)) {
                str8 = "url";
            }
            String str9 = str8;
            String str10 = str4;
            if (TextUtils.isEmpty(str4)) {
                str10 = "file";
            }
            return new String[]{str5, str7, str9, str10};
        }

        /**
         * Returns the first row matching any argument, or null when nothing matches or the query
         * throws. The query has no ORDER BY, so with several matches the row returned is whichever
         * the cursor yields first. getReadableDatabase sits outside the try, so a failure to open
         * the database propagates to the caller.
         */
        private Map<String, String> get(String str, String str2, String str3, String str4) {
            String[] strArr = this.COLUMNS;
            SQLiteDatabase readableDatabase = getReadableDatabase();
            try {
                Cursor cursorQuery = readableDatabase.query(TABLE_NAME, strArr, "key1 = ? OR key2 = ? OR url = ? OR file = ? ", args(str, str2, str3, str4), null, null, null);
                try {
                    if (cursorQuery.getCount() == 0) {
                        if (cursorQuery != null) {
                            cursorQuery.close();
                        }
                        return null;
                    }
                    if (cursorQuery.moveToFirst()) {
                        // Values can be "" because set stores null arguments as empty strings.
                        HashMap map = new HashMap(cursorQuery.getColumnCount());
                        map.put("key1", cursorQuery.getString(cursorQuery.getColumnIndex("key1")));
                        map.put("key2", cursorQuery.getString(cursorQuery.getColumnIndex("key2")));
                        map.put("url", cursorQuery.getString(cursorQuery.getColumnIndex("url")));
                        map.put("file", cursorQuery.getString(cursorQuery.getColumnIndex("file")));
                        if (cursorQuery != null) {
                            cursorQuery.close();
                        }
                        return map;
                    }
                    if (cursorQuery != null) {
                        cursorQuery.close();
                    }
                    return null;
                } catch (Throwable th) {
                    if (cursorQuery != null) {
                        try {
                            cursorQuery.close();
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
         * Deletes every row matching any argument. Deleting zero rows is only logged, and the
         * transaction still commits.
         */
        private void remove(String str, String str2, String str3, String str4) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                if (writableDatabase.delete(TABLE_NAME, "key1 = ? OR key2 = ? OR url = ? OR file = ?", args(str, str2, str3, str4)) == 0) {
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
         * Drops and recreates URI_MAPPING in one transaction. If either statement throws,
         * setTransactionSuccessful is skipped and endTransaction rolls both back.
         */
        private void reset(SQLiteDatabase sQLiteDatabase) {
            try {
                try {
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS URI_MAPPING");
                    sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS URI_MAPPING (id INTEGER PRIMARY KEY NOT NULL,key1 TEXT,key2 TEXT,url TEXT,file TEXT)");
                    sQLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }

        /**
         * Inserts or updates one mapping. Nulls are stored as "", and args turns an empty argument
         * into the column name, so an empty column is never matched by an empty lookup. Example:
         * set("a", null, "u", "f") stores ("a", "", "u", "f"), and get(null, null, "u", null) then
         * finds it through url.
         */
        private void set(String str, String str2, String str3, String str4) {
            ContentValues contentValues = new ContentValues(4);
            contentValues.put("key1", str == null ? "" : str);
            contentValues.put("key2", str2 == null ? "" : str2);
            contentValues.put("url", str3 == null ? "" : str3);
            contentValues.put("file", str4 == null ? "" : str4);
            // The lookup and the write run in separate transactions. get also returns null on
            // errors, which sends that call down the insert path.
            if (get(str, str2, str3, str4) == null) {
                SQLiteDatabase writableDatabase = getWritableDatabase();
                writableDatabase.beginTransaction();
                try {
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
            SQLiteDatabase writableDatabase2 = getWritableDatabase();
            writableDatabase2.beginTransaction();
            try {
                try {
                    // Writes all four values into every row that matches any argument, so one call
                    // can rewrite several rows. A null argument blanks its column to "".
                    if (writableDatabase2.update(TABLE_NAME, contentValues, "key1 = ? OR key2 = ? OR url = ? OR file = ?", args(str, str2, str3, str4)) == 0) {
                        Log.e(TAG, "更新记录失败");
                    }
                    writableDatabase2.setTransactionSuccessful();
                } catch (Exception e2) {
                    Log.e(TAG, e2.getLocalizedMessage());
                }
            } finally {
                writableDatabase2.endTransaction();
            }
        }

        // Drops every entry of sqlite_master except sqlite_sequence
        private void wipeDatabase(SQLiteDatabase sQLiteDatabase) {
            // Drops each table, index, view and trigger listed in sqlite_master. sqlite_sequence
            // is skipped because SQLite refuses to drop it. A failed DROP is logged and the loop
            // continues; IF EXISTS covers indexes already removed along with their table.
            Cursor cursorQuery = sQLiteDatabase.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null);
            try {
                while (cursorQuery.moveToNext()) {
                    String string = cursorQuery.getString(0);
                    String string2 = cursorQuery.getString(1);
                    if (!"sqlite_sequence".equals(string2)) {
                        String str = "DROP " + string + " IF EXISTS " + string2;
                        try {
                            sQLiteDatabase.execSQL(str);
                        } catch (SQLException e) {
                            Log.e(TAG, e.getLocalizedMessage());
                        }
                    }
                }
            } catch (Throwable th) {
                if (cursorQuery != null) {
                    try {
                        cursorQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursorQuery.close();
        }

        @Override
        // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            Log.e(TAG, "开始创建数据库： exo_map");
            reset(sQLiteDatabase);
        }

        /**
         * A version mismatch in either direction discards all stored data and recreates an empty
         * URI_MAPPING.
         */
        @Override
        // android.database.sqlite.SQLiteOpenHelper
        public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            wipeDatabase(sQLiteDatabase);
            onCreate(sQLiteDatabase);
        }

        @Override
        // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            wipeDatabase(sQLiteDatabase);
            onCreate(sQLiteDatabase);
        }
    }

    public static class CacheMeta {
        public String file;
        public String key1;
        public String key2;
        public String url;

        public CacheMeta(String str, String str2, String str3, String str4) {
            this.key1 = str;
            this.key2 = str2;
            this.url = str3;
            this.file = str4;
        }

        /**
         * Prefers the local file when it exists, otherwise the url. Example: a missing file with
         * url "" returns null.
         */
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
     * Null when no row matches or the lookup failed.
     */
    public CacheMeta get(String str, String str2, String str3, String str4) {
        Map<String, String> map = this.table.get(str, str2, str3, str4);
        if (map == null) {
            return null;
        }
        return new CacheMeta(map.get("key1"), map.get("key2"), map.get("url"), map.get("file"));
    }

    public void set(String str, String str2, String str3, String str4) {
        this.table.set(str, str2, str3, str4);
    }

    /**
     * Merges into the row found by any argument: non-null arguments replace fields, and null ones
     * keep the stored value. Example: stored ("a", "", "u1", "f1") with update("a", null, null,
     * "f2") writes ("a", "", "u1", "f2"). Empty strings are non-null, so they do overwrite.
     */
    public void update(String str, String str2, String str3, String str4) {
        Map<String, String> map = this.table.get(str, str2, str3, str4);
        if (map == null) {
            // With no existing row, fields left null here are stored as "" by set.
            map = new HashMap<>(4);
        }
        if (str != null) {
            map.put("key1", str);
        }
        if (str2 != null) {
            map.put("key2", str2);
        }
        if (str3 != null) {
            map.put("url", str3);
        }
        if (str4 != null) {
            map.put("file", str4);
        }
        this.table.set(map.get("key1"), map.get("key2"), map.get("url"), map.get("file"));
    }
}
