package com.garvovo.networkingapi.network.http;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An Internet media type: a type, a subtype and optional parameters, as in
 * "application/json; charset=UTF-8". Immutable.
 */
public final class MediaType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String WILDCARD = "*";
    private static final String PARAM_CHARSET = "charset";

    // region Constants

    public static final MediaType ALL = valueOf("*/*");
    public static final MediaType APPLICATION_JSON = valueOf("application/json");
    public static final MediaType APPLICATION_OCTET_STREAM = valueOf("application/octet-stream");
    public static final MediaType IMAGE_ALL = valueOf("image/*");
    public static final MediaType IMAGE_PNG = valueOf("image/png");
    public static final MediaType TEXT_HTML = valueOf("text/html");

    // endregion


    // region Fields

    private final String mType;
    private final String mSubtype;
    private final Map<String, String> mParameters;

    // endregion


    // region Constructors

    private MediaType(String type, String subtype, Map<String, String> parameters) {
        mType = type;
        mSubtype = subtype;
        mParameters = Collections.unmodifiableMap(parameters);
    }

    // endregion


    // region Factory methods

    /**
     * Parses a media type such as "text/html; charset=UTF-8". Type and subtype are kept in lower
     * case, parameter names too; a lone "*" stands for "*&#47;*".
     *
     * @throws IllegalArgumentException if the text is not a media type.
     */
    public static MediaType valueOf(String value) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("Media type is empty");
        }

        String[] parts = value.split(";");
        String fullType = parts[0].trim().toLowerCase(Locale.US);
        if (WILDCARD.equals(fullType)) {
            fullType = "*/*";
        }

        int slash = fullType.indexOf('/');
        if (slash <= 0 || slash == fullType.length() - 1 || fullType.indexOf('/', slash + 1) >= 0) {
            throw new IllegalArgumentException("Invalid media type: \"" + value + "\"");
        }
        String type = fullType.substring(0, slash).trim();
        String subtype = fullType.substring(slash + 1).trim();
        if (WILDCARD.equals(type) && !WILDCARD.equals(subtype)) {
            throw new IllegalArgumentException("Wildcard type needs a wildcard subtype: \"" + value + "\"");
        }

        Map<String, String> parameters = new LinkedHashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String parameter = parts[i].trim();
            if (parameter.isEmpty()) {
                continue;
            }
            int eq = parameter.indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("Invalid media type parameter: \"" + value + "\"");
            }
            String name = parameter.substring(0, eq).trim().toLowerCase(Locale.US);
            String paramValue = parameter.substring(eq + 1).trim();
            if (paramValue.length() >= 2 && paramValue.startsWith("\"") && paramValue.endsWith("\"")) {
                paramValue = paramValue.substring(1, paramValue.length() - 1);
            }
            parameters.put(name, paramValue);
        }

        return new MediaType(type, subtype, parameters);
    }

    // endregion


    // region Methods

    /**
     * The charset parameter, or null when there is none or it is not supported here.
     */
    public Charset getCharset() {
        String charset = mParameters.get(PARAM_CHARSET);
        if (charset == null) {
            return null;
        }
        try {
            return Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Tells whether the two types can stand for one another, parameters aside: a wildcard type or
     * subtype matches any, and a suffix wildcard such as "*+json" matches "vnd.x+json". For
     * example application/json is compatible with application/json;charset=UTF-8 and with
     * application/*, but not with application/vnd.x+json.
     */
    public boolean isCompatibleWith(MediaType other) {
        if (other == null) {
            return false;
        }
        if (isWildcardType() || other.isWildcardType()) {
            return true;
        }
        if (!mType.equals(other.mType)) {
            return false;
        }
        if (mSubtype.equals(other.mSubtype) || isWildcardSubtype() || other.isWildcardSubtype()) {
            return true;
        }
        return suffixWildcardMatches(this, other) || suffixWildcardMatches(other, this);
    }

    // endregion


    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaType)) {
            return false;
        }
        MediaType that = (MediaType) o;
        return mType.equals(that.mType) && mSubtype.equals(that.mSubtype) && mParameters.equals(that.mParameters);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * mType.hashCode() + mSubtype.hashCode()) + mParameters.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(mType).append('/').append(mSubtype);
        for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
            builder.append(';').append(parameter.getKey()).append('=').append(parameter.getValue());
        }
        return builder.toString();
    }

    // endregion


    // region Private methods

    private boolean isWildcardType() {
        return WILDCARD.equals(mType);
    }

    private boolean isWildcardSubtype() {
        return WILDCARD.equals(mSubtype);
    }

    /**
     * True when pattern's subtype is "*+suffix" and the other subtype ends with "+suffix".
     */
    private static boolean suffixWildcardMatches(MediaType pattern, MediaType other) {
        if (!pattern.mSubtype.startsWith("*+")) {
            return false;
        }
        int plus = other.mSubtype.lastIndexOf('+');
        return plus >= 0 && other.mSubtype.substring(plus).equals(pattern.mSubtype.substring(1));
    }

    // endregion
}
