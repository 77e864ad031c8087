// Stand-in for the HeyTap push SDK: the start-up work PushService.init runs; here it only logs.
package com.heytap.mcssdk;

import android.content.Context;

import util.Logger;

public class InitHelper {
    public static class Runner {
        public void run(Context context) {
            Logger.debug("init " + context.getPackageName());
        }
    }
}
