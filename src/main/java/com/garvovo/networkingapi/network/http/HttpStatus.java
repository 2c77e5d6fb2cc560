/*
 * Pairs each listed HTTP status code with its reason phrase in one enum constant. valueOf(int)
 * turns a numeric code from a response into its constant by scanning the constants in declaration
 * order. isError and toString then read the two stored fields.
 */
package com.garvovo.networkingapi.network.http;

/**
 * HTTP status codes with their reason phrases.
 */
public enum HttpStatus {

    /**
     * Codes left out of this list, such as 306 or 425, have no constant, so valueOf(int) throws
     * for them.
     */
    CONTINUE(100, "Continue"),
    SWITCHING_PROTOCOLS(101, "Switching Protocols"),
    PROCESSING(102, "Processing"),
    OK(200, "OK"),
    CREATED(201, "Created"),
    ACCEPTED(202, "Accepted"),
    NON_AUTHORITATIVE_INFORMATION(203, "Non-Authoritative Information"),
    NO_CONTENT(204, "No Content"),
    RESET_CONTENT(205, "Reset Content"),
    PARTIAL_CONTENT(206, "Partial Content"),
    MULTI_STATUS(207, "Multi-Status"),
    MULTIPLE_CHOICES(300, "Multiple Choices"),
    MOVED_PERMANENTLY(301, "Moved Permanently"),
    FOUND(302, "Found"),
    SEE_OTHER(303, "See Other"),
    NOT_MODIFIED(304, "Not Modified"),
    USE_PROXY(305, "Use Proxy"),
    TEMPORARY_REDIRECT(307, "Temporary Redirect"),
    PERMANENT_REDIRECT(308, "Permanent Redirect"),
    BAD_REQUEST(400, "Bad Request"),
    UNAUTHORIZED(401, "Unauthorized"),
    PAYMENT_REQUIRED(402, "Payment Required"),
    FORBIDDEN(403, "Forbidden"),
    NOT_FOUND(404, "Not Found"),
    METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
    NOT_ACCEPTABLE(406, "Not Acceptable"),
    PROXY_AUTHENTICATION_REQUIRED(407, "Proxy Authentication Required"),
    REQUEST_TIMEOUT(408, "Request Timeout"),
    CONFLICT(409, "Conflict"),
    GONE(410, "Gone"),
    LENGTH_REQUIRED(411, "Length Required"),
    PRECONDITION_FAILED(412, "Precondition Failed"),
    PAYLOAD_TOO_LARGE(413, "Payload Too Large"),
    URI_TOO_LONG(414, "URI Too Long"),
    UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
    REQUESTED_RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
    EXPECTATION_FAILED(417, "Expectation Failed"),
    I_AM_A_TEAPOT(418, "I'm a teapot"),
    MISDIRECTED_REQUEST(421, "Misdirected Request"),
    UNPROCESSABLE_ENTITY(422, "Unprocessable Entity"),
    LOCKED(423, "Locked"),
    FAILED_DEPENDENCY(424, "Failed Dependency"),
    UPGRADE_REQUIRED(426, "Upgrade Required"),
    PRECONDITION_REQUIRED(428, "Precondition Required"),
    TOO_MANY_REQUESTS(429, "Too Many Requests"),
    REQUEST_HEADER_FIELDS_TOO_LARGE(431, "Request Header Fields Too Large"),
    UNAVAILABLE_FOR_LEGAL_REASONS(451, "Unavailable For Legal Reasons"),
    INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented"),
    BAD_GATEWAY(502, "Bad Gateway"),
    SERVICE_UNAVAILABLE(503, "Service Unavailable"),
    GATEWAY_TIMEOUT(504, "Gateway Timeout"),
    HTTP_VERSION_NOT_SUPPORTED(505, "HTTP Version not supported"),
    INSUFFICIENT_STORAGE(507, "Insufficient Storage"),
    NETWORK_AUTHENTICATION_REQUIRED(511, "Network Authentication Required");

    // region Fields

    private final int mValue;
    /**
     * Read only by toString.
     */
    private final String mReasonPhrase;

    // endregion


    // region Constructors

    HttpStatus(int value, String reasonPhrase) {
        mValue = value;
        mReasonPhrase = reasonPhrase;
    }

    // endregion


    // region Methods

    /**
     * The numeric code, e.g. 404.
     */
    public int value() {
        return mValue;
    }

    /**
     * True for 4xx and 5xx codes.
     */
    public boolean isError() {
        // There is no upper bound because the highest declared code is 511. So this test covers
        // exactly the 4xx and 5xx constants, and redirects such as 304 count as not errors.
        return mValue >= 400;
    }

    /**
     * Returns the status with the given numeric code.
     *
     * @throws IllegalArgumentException if no status has this code.
     */
    public static HttpStatus valueOf(int statusCode) {
        // values() builds a fresh array on each call, and the scan is linear over every constant.
        // No two constants share a code, so at most one can match.
        for (HttpStatus status : values()) {
            if (status.mValue == statusCode) {
                return status;
            }
        }
        // An unlisted code such as 299 ends here. Callers that pass raw server codes get an
        // exception rather than null.
        throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
    }

    @Override
    public String toString() {
        // Joins code and phrase with one space, e.g. "404 Not Found" for NOT_FOUND. name() still
        // returns the constant's name, such as "NOT_FOUND".
        return mValue + " " + mReasonPhrase;
    }

    // endregion
}
