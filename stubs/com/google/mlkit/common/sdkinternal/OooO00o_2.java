// Stand-in for ML Kit's cleaner: OooO00o_3 is an action registered for an object, run once by OooO00o().
// OooOo_2 is the working cleaner.
package com.google.mlkit.common.sdkinternal;

public class OooO00o_2 {
    public interface OooO00o_3 {
        void OooO00o();
    }
}
