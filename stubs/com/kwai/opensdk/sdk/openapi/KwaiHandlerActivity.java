// Stand-in for the Kwai OpenSDK (not served; the Kwai app is a host program): the activity the Kwai app sends its answer
// to. It hands the answer to KwaiOpenAPI.handleIntent and closes.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.os.Bundle;

public class KwaiHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new KwaiOpenAPI(this).handleIntent(getIntent());
        finish();
    }
}
