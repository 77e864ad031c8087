package com.umeng.message.push;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int upush_notification_banner =  0x7f0801bd;

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout =  0x7f0b00d7;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name =  0x7f0f0163;


        private string() {
        }
    }
}
