/*
 * Checks Session's attribute store: values kept by name, an empty name not stored, getString
 * giving null for non-string values, a default for missing names, and invalidate leaving no names.
 */
package com.jaldaro.mobilebank.app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void attributesAreKeptByNameAndClearedOnInvalidate() {
        Session session = new Session();
        session.setAttribute(Session.EXTRA_ROOT_URL, "http://127.0.0.1/");
        // The empty name is dropped, so reading it back gives null.
        session.setAttribute("", "ignored");
        session.setAttribute("count", 3);

        assertEquals("http://127.0.0.1/", session.getString(Session.EXTRA_ROOT_URL));
        assertNull(session.getAttribute(""));
        assertNull("a non-string value reads as no string", session.getString("count"));
        assertEquals("fallback", session.getString("missing", "fallback"));

        session.invalidate();
        assertTrue(session.getAttributeNames().isEmpty());
    }
}
