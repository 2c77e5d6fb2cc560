/*
 * Tests UrlValidator limited to http and https. Loopback IPv4, localhost and IPv6 loopback hosts
 * pass only when the local flag is set. Other schemes, a missing scheme, an octet above 255 and
 * malformed host labels fail even when that flag is set.
 */
package com.garvovo.androidcommons.data.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlValidatorTest {

    private static final String[] HTTP = {"http", "https"};

    @Test
    public void localHostsPassOnlyWithTheLocalFlag() {
        // The flag EndpointModel passes (8) lets the app reach a server on this machine.
        UrlValidator endpoints = new UrlValidator(HTTP, 8L);
        UrlValidator strict = new UrlValidator(HTTP, 0L);
        for (String local : new String[]{"http://127.0.0.1:8080/", "http://localhost/api", "http://[::1]/"}) {
            assertTrue(local, endpoints.isValid(local));
            assertFalse(local, strict.isValid(local));
        }
        // Scheme matching ignores case, and a 10.x private address is not treated as local, so the
        // strict validator accepts both.
        assertTrue(strict.isValid("HTTPS://bank.example.com/api/v1"));
        assertTrue(strict.isValid("http://10.0.0.1/"));
    }

    @Test
    public void otherSchemesAndMalformedHostsFail() {
        UrlValidator validator = new UrlValidator(HTTP, UrlValidator.ALLOW_LOCAL_URLS);
        for (String bad : new String[]{null, "", "ftp://bank.example.com/", "bank.example.com", "http://256.1.1.1/",
                "http://bank..com/", "http://-bank.com/", "http:// space.com/"}) {
            assertFalse(bad, validator.isValid(bad));
        }
    }
}
