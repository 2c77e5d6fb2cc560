package com.garvovo.networkingapi.network.http;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * HTTP headers: a map from header name to its values. Names are compared without regard to case,
 * so get("www-authenticate") finds a "WWW-Authenticate" header.
 */
public class HttpHeaders implements Map<String, List<String>>, Serializable {

    private static final long serialVersionUID = 1L;

    // region Constants

    public static final String CACHE_CONTROL = "Cache-Control";
    public static final String ETAG = "ETag";
    public static final String EXPIRES = "Expires";

    /**
     * The date layouts HTTP allows (RFC 7231 7.1.1.1): the preferred one first, then the obsolete
     * RFC 850 and asctime forms.
     */
    private static final String[] DATE_FORMATS = {
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        "EEEE, dd-MMM-yy HH:mm:ss zzz",
        "EEE MMM d HH:mm:ss yyyy"
    };

    // endregion


    // region Fields

    private final Map<String, List<String>> mHeaders;

    // endregion


    // region Constructors

    public HttpHeaders() {
        this(new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER));
    }

    private HttpHeaders(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    // endregion


    // region Factory methods

    /**
     * Returns a read-only copy of the headers: every change to it throws
     * UnsupportedOperationException, and later changes to the source do not show through.
     */
    public static HttpHeaders readOnlyHttpHeaders(HttpHeaders headers) {
        Map<String, List<String>> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            for (Entry<String, List<String>> entry : headers.entrySet()) {
                copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
            }
        }
        return new HttpHeaders(Collections.unmodifiableMap(copy));
    }

    /**
     * Returns new headers holding both arguments' headers. Where both hold a header of one name,
     * the values of {@code overrides} replace those of {@code headers}. Either argument may be
     * null; neither is changed.
     */
    public static HttpHeaders mergeHttpHeaders(HttpHeaders headers, HttpHeaders overrides) {
        HttpHeaders result = new HttpHeaders();
        result.copyFrom(headers);
        result.copyFrom(overrides);
        return result;
    }

    // endregion


    // region Methods

    /**
     * Adds a value to the header's values.
     */
    public void add(String headerName, String headerValue) {
        List<String> values = mHeaders.get(headerName);
        if (values == null) {
            values = new ArrayList<>(1);
            mHeaders.put(headerName, values);
        }
        values.add(headerValue);
    }

    /**
     * Replaces the header's values with the one value.
     */
    public void set(String headerName, String headerValue) {
        List<String> values = new ArrayList<>(1);
        values.add(headerValue);
        mHeaders.put(headerName, values);
    }

    /**
     * The first value of the header, or null when there is none.
     */
    public String getFirst(String headerName) {
        List<String> values = mHeaders.get(headerName);
        return (values != null && !values.isEmpty()) ? values.get(0) : null;
    }

    /**
     * The Cache-Control header, or null.
     */
    public String getCacheControl() {
        return getFirst(CACHE_CONTROL);
    }

    /**
     * The ETag header, or null.
     */
    public String getETag() {
        return getFirst(ETAG);
    }

    /**
     * The Expires header in milliseconds since the epoch, or -1 when it is missing or is not an
     * HTTP date.
     */
    public long getExpires() {
        String value = getFirst(EXPIRES);
        if (value == null) {
            return -1;
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return dateFormat.parse(value.trim()).getTime();
            } catch (ParseException e) {
                // Try the next layout
            }
        }
        return -1;
    }

    // endregion


    // region Map

    @Override
    public int size() {
        return mHeaders.size();
    }

    @Override
    public boolean isEmpty() {
        return mHeaders.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return (key instanceof String) && mHeaders.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mHeaders.containsValue(value);
    }

    @Override
    public List<String> get(Object key) {
        return (key instanceof String) ? mHeaders.get(key) : null;
    }

    @Override
    public List<String> put(String key, List<String> value) {
        return mHeaders.put(key, value);
    }

    @Override
    public List<String> remove(Object key) {
        return (key instanceof String) ? mHeaders.remove(key) : null;
    }

    /**
     * Puts a copy of each value list, so later adds to either map leave the other as it is.
     */
    @Override
    public void putAll(Map<? extends String, ? extends List<String>> map) {
        for (Entry<? extends String, ? extends List<String>> entry : map.entrySet()) {
            mHeaders.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    @Override
    public void clear() {
        mHeaders.clear();
    }

    @Override
    public Set<String> keySet() {
        return mHeaders.keySet();
    }

    @Override
    public Collection<List<String>> values() {
        return mHeaders.values();
    }

    @Override
    public Set<Entry<String, List<String>>> entrySet() {
        return mHeaders.entrySet();
    }

    // endregion


    // region Object

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof HttpHeaders && mHeaders.equals(((HttpHeaders) other).mHeaders));
    }

    @Override
    public int hashCode() {
        return mHeaders.hashCode();
    }

    @Override
    public String toString() {
        return mHeaders.toString();
    }

    // endregion


    // region Private methods

    /**
     * Puts a copy of each of the source's headers, replacing headers of the same name.
     */
    private void copyFrom(HttpHeaders source) {
        if (source != null) {
            putAll(source);
        }
    }

    // endregion
}
