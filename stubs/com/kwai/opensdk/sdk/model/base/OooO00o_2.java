// Stand-in for the Kwai OpenSDK (not served; the Kwai app is a host program): the API's settings and their builder
// (OooO0O0_2): each setter sets one of the five switches, OooO0o builds.
package com.kwai.opensdk.sdk.model.base;

public class OooO00o_2 extends CommandBuilder {
    private OooO00o_2(boolean[] switches) {
        super(switches);
    }

    public static class OooO0O0_2 {
        private final boolean[] switches = new boolean[5];

        public OooO0O0_2 OooO0oO(boolean value) {
            switches[0] = value;
            return this;
        }

        public OooO0O0_2 OooO0oo(boolean value) {
            switches[1] = value;
            return this;
        }

        public OooO0O0_2 OooOO0(boolean value) {
            switches[2] = value;
            return this;
        }

        public OooO0O0_2 OooO(boolean value) {
            switches[3] = value;
            return this;
        }

        public OooO0O0_2 OooOO0O(boolean value) {
            switches[4] = value;
            return this;
        }

        public OooO00o_2 OooO0o() {
            return new OooO00o_2(switches);
        }
    }
}
