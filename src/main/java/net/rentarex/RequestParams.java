/*
 * Builds request parameter maps through a lazily created singleton. Each builder returns a new
 * HashMap, so callers can change the result without affecting other calls. The base and signed
 * builders put the same eight keys, and the signed one adds "sign". Both take client from
 * SdkConfig.CLIENT_TYPE and use a fixed version literal. The content builder uses a smaller,
 * separate key set. HashMap keeps null arguments as null values and does not preserve insertion
 * order.
 */
package net.rentarex;

import java.util.HashMap;
import java.util.Map;

import config.SdkConfig;

public class RequestParams {

    /**
     * The field is volatile so that double-checked locking cannot expose a partly constructed
     * instance to another thread.
     */
    private static volatile RequestParams instance;

    private RequestParams() {
    }

    public static RequestParams getInstance() {
        // This first check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (RequestParams.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (instance == null) {
                    instance = new RequestParams();
                }
            }
        }
        return instance;
    }

    /**
     * 构建基础请求参数（不含sign）
     *
     * @param packageSign 包名签名
     * @param appId       应用ID
     * @param randoms     随机数
     * @return 基础参数Map
     */
    public Map<String, String> buildBaseParams(String packageSign, String appId,
                                               String randoms,String packageName,String device) {
        Map<String, String> params = new HashMap<>();
        params.put("packageSign", packageSign);
        params.put("appId", appId);
        params.put("client", SdkConfig.CLIENT_TYPE);
        params.put("bundleId", "");
        params.put("packageName", packageName);
        params.put("randoms", randoms);
        params.put("version", "2.4.4.0");
        params.put("device", device);

        return params;
    }

    /**
     * 构建请求参数
     *
     * @param packageSign 包名签名
     * @param appId       应用ID
     * @param randoms     随机数
     * @return 请求参数Map
     */
    public Map<String, String> buildSignedParams(String packageSign, String appId,
                                                 String randoms,String packageName,String sign,String device) {
        // The keys are those of buildBaseParams plus "sign", so edits to the shared keys must be
        // made in both builders.
        Map<String, String> params = new HashMap<>();
        params.put("packageSign", packageSign);
        params.put("appId", appId);
        params.put("client", SdkConfig.CLIENT_TYPE);
        params.put("bundleId", "");
        params.put("packageName", packageName);
        params.put("randoms", randoms);
        params.put("version", "2.4.4.0");
        params.put("sign", sign);
        params.put("device", device);
        return params;
    }

    /**
     * 构建带内容的请求参数
     *
     * @param appId       应用ID
     * @param randoms     随机数
     * @param content     内容
     * @param packageName 包名
     * @param packageSign 包签名
     * @return 请求参数Map
     */
    public Map<String, String> buildContentParams(String appId, String randoms, String content, String packageName, String packageSign) {
        // This map has no client, version, bundleId or device entries.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("randoms", randoms);
        params.put("content", content);
        params.put("packageName",packageName);
        params.put("packageSign",packageSign);
        return params;
    }
}
