package com.prilanor.flutter_android_msa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/*
    1) attempts to retrieve the MSA OAID
    2) attempts to retrieve the Huawei OAID id / tracking status if the MSA OAID is empty
 */
public class OaidHelper {
    private static String TAG = "OaidRequester";

    public Boolean hasHuaweiOaid = false;
    private boolean isLimitAdTrackingEnabled;
    public Boolean hasMsaOaid = false;
    private String oaid;

    /**
     * All lookups run here and block: up to 3 s waiting for MSA, plus the Huawei calls. A null
     * context only logs, leaving the flags false and the OAID null.
     */
    public OaidHelper(Context context) throws Exception {
        if(context == null) {
            Log.e(TAG, "invalid input param");
        }
        else{
            // Class presence alone decides which providers are tried.
            boolean hms = Reflection.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient") != null;
            this.hasHuaweiOaid = hms;

            boolean msa = Reflection.forName("com.bun.miitmdid.core.MdidSdkHelper") != null;
            this.hasMsaOaid = msa;

            // use the msa oaid
            if(msa) {
                this.oaid = new MsaOaid(context).getOaid(3000);
            }

            // if huawei supported and msa id not present
            if(hms && TextUtils.isEmpty(this.oaid)) {
                Object adinfo = HuaweiOaid.getOaidWithRetry(context, 3);
                if (adinfo == null) Log.d(TAG, "OAID Huawei request failed");
                else {
                    this.oaid = HuaweiOaid.getId(adinfo);
                    // The ad-tracking flag comes only from Huawei; it stays false when the MSA id
                    // is used.
                    this.isLimitAdTrackingEnabled = HuaweiOaid.isLimitAdTrackingEnabled(adinfo);
                }
            }
            Log.d(TAG, "OAID: " + this.oaid);
        }
    }

    public boolean getIsLimitAdTrackingEnabled() {
        return this.isLimitAdTrackingEnabled;
    }
    public String getOaid() {
        return this.oaid;
    }
}
