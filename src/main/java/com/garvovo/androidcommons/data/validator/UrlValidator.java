package com.garvovo.androidcommons.data.validator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks absolute URLs: the scheme must be one of the allowed ones and the host a domain name with
 * a top-level part or an IPv4/IPv6 address. Local hosts (localhost, loopback addresses and names
 * without a dot) pass only with {@link #ALLOW_LOCAL_URLS}.
 */
public class UrlValidator {

    /** Option: accept local hosts such as localhost or 127.0.0.1. */
    public static final long ALLOW_LOCAL_URLS = 1L << 3;

    private static final Pattern DOMAIN_LABEL = Pattern.compile("[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?");
    private static final Pattern TOP_LEVEL_LABEL = Pattern.compile("[a-z][a-z0-9-]*[a-z0-9]|xn--[a-z0-9-]+");
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

    private final String[] mSchemes;
    private final long mOptions;

    public UrlValidator(String[] schemes, long options) {
        mSchemes = new String[schemes.length];
        for (int i = 0; i < schemes.length; i++) {
            mSchemes[i] = schemes[i].toLowerCase(Locale.US);
        }
        mOptions = options;
    }

    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(value);
        } catch (URISyntaxException e) {
            return false;
        }
        return isValidScheme(uri.getScheme()) && isValidHost(uri.getHost());
    }

    private boolean isValidScheme(String scheme) {
        if (scheme == null) {
            return false;
        }
        String lower = scheme.toLowerCase(Locale.US);
        for (String allowed : mSchemes) {
            if (allowed.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    private boolean isValidHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        boolean allowLocal = (mOptions & ALLOW_LOCAL_URLS) != 0;
        String lower = host.toLowerCase(Locale.US);

        if (lower.startsWith("[") && lower.endsWith("]")) {
            // IPv6 literal; java.net.URI has already checked its form
            return allowLocal || !(lower.equals("[::1]") || lower.equals("[0:0:0:0:0:0:0:1]"));
        }

        Matcher ipv4 = IPV4.matcher(lower);
        if (ipv4.matches()) {
            for (int i = 1; i <= 4; i++) {
                if (Integer.parseInt(ipv4.group(i)) > 255) {
                    return false;
                }
            }
            return allowLocal || !lower.startsWith("127.");
        }

        String[] labels = lower.split("\\.", -1);
        for (String label : labels) {
            if (!DOMAIN_LABEL.matcher(label).matches()) {
                return false;
            }
        }
        if (labels.length == 1) {
            // localhost or another name without a domain part
            return allowLocal;
        }
        return TOP_LEVEL_LABEL.matcher(labels[labels.length - 1]).matches();
    }
}
