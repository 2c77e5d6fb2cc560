/*
 * Declares an empty interface with no members in this package.
 */
package com.jaldaro.mobilebank.network.handler;

public interface Unauthorized {

}
