package com.garvovo.networkingapi;

public final class R
{
    private R() {}


    public static final class string
    {
        public static final int acm__library_name = 2131755035;
        public static final int nwa__library_name = 2131756032;

        private string() {}
    }
}
