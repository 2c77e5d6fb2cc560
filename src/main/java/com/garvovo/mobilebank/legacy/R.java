package com.garvovo.mobilebank.legacy;

public final class R {
    private R() { }

    public static final class string {
        private string() { }

        public static final int acm__library_name = 0x7f10001b;
        public static final int lgc__library_name = 0x7f1003b8;
        public static final int nwa__library_name = 0x7f100400;
    }
}
