package com.garvovo.android.managers;

public final class R {
    /**
     * Utility class
     */
    private R() {
    }

    public static final class string {
        public static final int acm__library_name = 2131755035;
        public static final int app_name = 2131755062;

        private string() {}
    }
}
