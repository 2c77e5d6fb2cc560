/*
 * Holds a login split around its last "@" into a username and an optional domain, and rebuilds the
 * string with toLogin. build parses any non-empty string and returns null for null or empty input.
 * validate accepts every instance. The domain field keeps the difference between no separator at
 * all (null) and an empty domain after a trailing "@".
 */
package com.jaldaro.mobilebank.data.model.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.JsonModel;

public class LoginModel extends JsonModel {

    private final static String SEPARATOR = "@";

    @SerializedName("username")
    private String mUsername;

    @SerializedName("domain")
    private String mDomain;


    protected LoginModel() { }

    public String getUsername() {
        return ((mUsername != null) ? mUsername : "");
    }

    protected void setUsername(String username) {
        mUsername = username;
    }

    public String getDomain() {
        return ((mDomain != null) ? mDomain : "");
    }

    protected void setDomain(String domain) {
        mDomain = domain;
    }

    public String toLogin() {
        // A null domain adds nothing, while an empty one still adds the separator. So "user@"
        // rebuilds as "user@", and "user" as "user".
        String domain = (mDomain == null ? "" : (SEPARATOR + mDomain));
        return (getUsername() + domain);
    }

    public static LoginModel build(String loginAsStr) {

        if (TextUtils.isEmpty(loginAsStr)) {
            return null;
        }

        LoginModel model = new LoginModel();

        // Parse Login
        String username;
        String domain;
        // The last separator decides the split, so "a@b@c" gives username "a@b" and domain "c",
        // and "@x" gives an empty username with domain "x".
        int idx = loginAsStr.lastIndexOf(SEPARATOR);
        if (idx > -1) {
            username = loginAsStr.substring(0, idx);
            domain = loginAsStr.substring(idx + 1);
        } else {
            username = loginAsStr;
            domain = null;
        }

        // Set fields
        model.setUsername(username);
        model.setDomain(domain);

        return (isValid(model)) ? model : null;
    }

    @Override
    public boolean validate() {
        return true;
    }

    // region Parcelable
    private LoginModel(Parcel in) {
        setUsername(in.readString());
        // A null domain is written as null, so toLogin gives the same result after a parcel round trip.
        setDomain(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(getUsername());
        // The raw field is written instead of getDomain, which would turn null into an empty
        // string.
        dst.writeString(mDomain);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LoginModel> CREATOR = new Parcelable.Creator<LoginModel>() {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };
    // endregion
}
