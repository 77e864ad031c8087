/*
 * Supplies a tid and client key by reading them from TidStorage. When storage holds nothing
 * usable, it asks the server for a new pair, but only off the main thread. The two entry points,
 * getOrCreateTidInfo and resetTid, call ensureInit first, then read or clear storage, then call
 * fetchTidInfo. fetchTidInfo saves the fetched pair and rebuilds the TidInfo from storage. Fetch
 * failures are caught and show up only as a null or invalid result.
 */
package app.tid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import storage.TidStorage;

import provider.TidProvider;

import util.DebugLog;
import util.DeviceInfo;

import config.ServerConfig;
import config.TidInitializer;

import request.HttpRequester;

import response.HttpResponse;

import org.json.JSONObject;

/**
 * @Description: Tid加载类
 */
public class TidLoader {

    /**
     * 获取缓存的Tid，如果本地获取不到，会发送请求从服务端拉取
     */
    public static synchronized TidInfo getOrCreateTidInfo(Context context) {

        DebugLog.log("mspl", "load_create_tid");

        ensureInit(context);

        TidInfo tidInfo = readStoredTidInfo(context);

        if (TidInfo.isInvalid(tidInfo)) {

            // The network fetch is skipped on the main thread, so a main-thread caller with no
            // usable stored tid gets null.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }

            // If the fetch throws, tidInfo keeps the invalid value read from storage, which may be
            // null, and that value is returned.
            try {

                // 从服务端拉取
                tidInfo = fetchTidInfo(context);
            } catch (Throwable throwable) {
            }
        }
        return tidInfo;
    }

    /**
     * 重置TID
     */
    public static boolean resetTid(Context context) throws Exception {

        DebugLog.log("mspl", "reset_tid");

        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("Must be called on worker thread");
        }

        ensureInit(context);
        // Storage is cleared before fetching, so after a failed fetch no old tid remains and the
        // method returns false.
        clearTid(context);

        TidInfo tidInfo = null;
        try {
            tidInfo = fetchTidInfo(context);
        } catch (Throwable throwable) {
        }

        return !(TidInfo.isInvalid(tidInfo));
    }

    public static String getTid(Context context) {
        ensureInit(context);
        TidProvider.getInstance();
        return TidProvider.getTid();
    }

    public static synchronized String getTidOrEmpty(Context context) {
        TidInfo tidInfo = getOrCreateTidInfo(context);
        // Never returns null: a missing or empty tid, including the main-thread case with nothing
        // stored, becomes an empty string.
        return TidInfo.isInvalid(tidInfo) ? "" : tidInfo.getTid();
    }

    public static String getDeviceToken(Context context) {
        ensureInit(context);
        return DeviceInfo.getInstance(context).getDeviceToken();
    }

    public static String getDeviceId(Context context) {
        ensureInit(context);
        return DeviceInfo.getInstance(context).getDeviceId();
    }

    public static String getSdkVersion(Context context) {
        ensureInit(context);
        TidProvider.getInstance();
        return TidProvider.getSdkVersion();
    }

    /**
     * ensure init
     */
    public static void ensureInit(Context context) {
        // A null context skips initialization, and callers carry on without it.
        if (context == null) {
            return;
        }
        TidInitializer.getInstance().init(context);
    }

    public static TidInfo readStoredTidInfo(Context context) {
        ensureInit(context);
        // The usability check is done in createTidInfo, so null here means storage is missing or
        // reports itself unusable.
        TidInfo tidInfo = createTidInfo(context, TidStorage.getInstance(context));
        if (tidInfo == null) {
            DebugLog.log("mspl", "load_tid null");
        }
        return tidInfo;
    }

    public static TidInfo loadStoredTidInfo(Context context) {
        TidStorage tidStorage = TidStorage.getInstance(context);
        // Tests isEmpty, which is a different storage check from the isUnusable test in
        // createTidInfo.
        if (tidStorage.isEmpty()) {
            return null;
        }
        return new TidInfo(tidStorage.getTid(), tidStorage.getClientKey(), tidStorage.getExpireTime());
    }

    public static TidInfo createTidInfo(Context context, TidStorage tidStorage) {
        // Returns null for missing or unusable storage; otherwise it copies the stored tid, client
        // key and expiry into a new record.
        if (tidStorage == null || tidStorage.isUnusable()) {
            return null;
        }

        return new TidInfo(tidStorage.getTid(), tidStorage.getClientKey(), tidStorage.getExpireTime());
    }

    public static void clearTid(Context context) {
        TidStorage.getInstance(context).clear();
    }

    public static TidInfo fetchTidInfo(Context context) throws Exception {

        try {
            HttpResponse httpResponse = new HttpRequester().request(ServerConfig.getTidUrl(), context);
            if (httpResponse != null) {

                JSONObject ret = new JSONObject(httpResponse.getBody());
                TidStorage tidStorage = TidStorage.getInstance(context);

                String tid = ret.optString("tid");
                // getString throws when client_key is absent, and the outer catch turns that into
                // null; a missing tid only gives an empty string.
                String clientKey = ret.getString("client_key");

                // The pair is saved only when both values are non-empty; otherwise the record
                // below is built from whatever storage already held.
                if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(clientKey)) {
                    tidStorage.save(tid, clientKey);
                }

                // The record is read back from storage rather than from the parsed JSON, so its
                // expiry time comes from storage.
                return createTidInfo(context, tidStorage);
            }
        } catch (Throwable e) {
        }

        return null;
    }

}
