/*
 * Declares an empty marker interface with no members.
 */
package com.jaldaro.mobilebank.data;

public interface SharedKeys {
}
