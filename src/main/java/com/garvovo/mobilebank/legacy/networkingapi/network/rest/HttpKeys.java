/*
 * Holds the names of the cookies the legacy REST layer uses, as string constants grouped under
 * CookieName.
 */
package com.garvovo.mobilebank.legacy.networkingapi.network.rest;

@Deprecated
public interface HttpKeys
{
    @Deprecated
    public interface CookieName
    {
        public static final String TRACKING_ID = "tracking_id";
        public static final String CABINET_SESSION = "cabinet_session";
        public static final String AUTH = "am_auth";

        public static final String PROTECTION_CODE = "ext_protect_code";
    }

}
