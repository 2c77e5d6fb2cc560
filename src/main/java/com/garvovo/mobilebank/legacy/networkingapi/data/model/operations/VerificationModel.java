/*
 * Parses a verification-code challenge string made of key="value" pairs into a TTL, attempt
 * counts, resend limits, a phone number and a mask, and carries the result as a Parcelable.
 * fromString checks that the first space-separated word is VerificationCode, ignoring case, and
 * returns null otherwise. Parsing throws IllegalArgumentException when any of the four numeric
 * fields is missing or not an integer.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.operations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationModel implements Parcelable {

    // Constants

    private static final String FIELD_TTL = "ttl";
    private static final String FIELD_ATTEMPTS = "attempts";
    private static final String FIELD_MSISDN = "msisdn";
    private static final String FIELD_MASK = "mask";
    private static final String FIELD_RESENDATTEMPTS = "resendattempts";
    private static final String FIELD_RESENDAFTER = "resendafter";

    private static final String TYPE_VERIFICATION_CODE = "VerificationCode";

    // Data members

    private final String mMsisdn;
    private final String mMask;
    private final int mTtl;
    private final int mAttempts;
    private final int mResendAttempts;
    private final int mResendAfter;


    // <editor-fold desc="Public API">

    // Parcelable

    public static final Creator<VerificationModel> CREATOR = new Creator<VerificationModel>() {
        @Override
        public VerificationModel createFromParcel(Parcel in) {
            return new VerificationModel(in);
        }

        @Override
        public VerificationModel[] newArray(int size) {
            return new VerificationModel[size];
        }
    };

    // Static methods

    public static VerificationModel fromString(String source) {

        // For example, `VerificationCode ttl="60" attempts="3" resendattempts="2"
        // resendafter="30"` splits so that its first word matches. The constructor then parses
        // four integers and leaves msisdn and mask empty.
        String[] spaceSplit = source.split(" ");

        // Splitting an empty string gives one empty element, so empty input fails the word check
        // and returns null instead of parsing.
        if (spaceSplit.length > 0 && spaceSplit[0].equalsIgnoreCase(TYPE_VERIFICATION_CODE)) {
            return new VerificationModel(source);
        }

        return null;
    }

    // Construction

    public VerificationModel(String source) {

        // Collect all key="value" pairs from the source string
        final Pattern pattern = Pattern.compile("(\\w+)=\"([^\"]+)\"");
        // Keys are word characters and values are quoted, non-empty and contain no quotes. A pair
        // like mask="" does not match and is treated as absent. For a repeated key, the last
        // occurrence wins in the map.
        Matcher matcher = pattern.matcher(source);

        Map<String, String> values = new HashMap<>();
        while (matcher.find()) {
            values.put(matcher.group(1), matcher.group(2));
        }

        try {
            // Keys are matched case-sensitively in lower case. A missing key gives
            // Integer.valueOf(null), which throws and is rewrapped below as
            // IllegalArgumentException.
            mTtl = Integer.valueOf(values.get(FIELD_TTL));
            mAttempts = Integer.valueOf(values.get(FIELD_ATTEMPTS));
            // The phone number and mask are optional; an absent one becomes an empty string rather
            // than null.
            mMsisdn = TextUtils.isEmpty(values.get(FIELD_MSISDN)) ? "" : values.get(FIELD_MSISDN);
            mMask = TextUtils.isEmpty(values.get(FIELD_MASK)) ? "" : values.get(FIELD_MASK);
            mResendAttempts = Integer.valueOf(values.get(FIELD_RESENDATTEMPTS));
            mResendAfter = Integer.valueOf(values.get(FIELD_RESENDAFTER));
        }
        catch (Exception exception) {
            throw new IllegalArgumentException(exception);
        }
    }

    public VerificationModel(Parcel source) {
        // The reads follow the same order writeToParcel uses: ttl, attempts, msisdn, mask, resend
        // attempts, resend delay.
        mTtl            = source.readInt();
        mAttempts       = source.readInt();
        mMsisdn         = source.readString();
        mMask           = source.readString();

        mResendAttempts = source.readInt();
        mResendAfter    = source.readInt();
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTtl);
        dest.writeInt(mAttempts);
        dest.writeString(mMsisdn);
        dest.writeString(mMask);

        dest.writeInt(mResendAttempts);
        dest.writeInt(mResendAfter);
    }

    public int getTtl() {
        return mTtl;
    }

    public int getAttempts() {
        return mAttempts;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public String getMask() {
        return mMask;
    }

    public int getResendAttempts() {
        return mResendAttempts;
    }

    public int getResendAfter() {
        return mResendAfter;
    }

    // </editor-fold>
}
