package com.jaldaro.mobilebank;

/**
 * Automatic generated file for permission.class and containing all application permissions
 */
public final class Manifest
{
    /**
     * Names here carry the application id as prefix, keeping them unique per package.
     */
    public static final class permission
    {
	    /**
	     * Allows an application to receive push notifications.
	     */
	    public static final String C2D_MESSAGE = "am.vtb.mobilebank.permission.C2D_MESSAGE";
    }
}
