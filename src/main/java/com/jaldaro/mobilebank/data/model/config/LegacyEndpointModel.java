/*
 * Models a configured endpoint with a tag, URL and description. Gson fills it from the id, url and
 * description JSON keys, or the static build factory does, and it travels between Android
 * components as a Parcelable. build sets all three fields and returns the model only when the
 * static isValid check accepts it, and otherwise null. Getters turn null fields into empty
 * strings, so validation, equality, hashing and parcelling all see non-null text.
 */
package com.jaldaro.mobilebank.data.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldaro.mobilebank.util.TextMatcher;
import com.google.gson.annotations.SerializedName;
import com.garvovo.androidcommons.data.model.Validatable;
import com.garvovo.androidcommons.data.validator.UrlValidator;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.JsonModel;

public class LegacyEndpointModel extends JsonModel implements Validatable
{
    // Tag for logging
    private static final String TAG = LegacyEndpointModel.class.getSimpleName();

    @SerializedName("id")
    private String mTag;

    @SerializedName("url")
    private String mUri;

    @SerializedName("description")
    private String mDescription;


    protected LegacyEndpointModel() { }

    public String getTag() {
        return ((mTag != null) ? mTag : "");
    }

    protected void setTag(String tag) {
        mTag = tag;
    }

    public String getUri() {
        return ((mUri != null) ? mUri : "");
    }

    protected void setUri(String uri) {
        mUri = uri;
    }

    public String getDescription() {
        return ((mDescription != null) ? mDescription : "");
    }

    protected void setDescription(String description) {
        mDescription = description;
    }

    public static LegacyEndpointModel build(String tag, String description, String uri) {

        LegacyEndpointModel endpoint = new LegacyEndpointModel();

        // Set tag Data
        endpoint.setTag(tag);

        // Set description
        endpoint.setDescription(description);

        // Set url
        endpoint.setUri(uri);

        // An endpoint that fails the isValid check is dropped and null is returned, so callers of
        // build must handle null.
        return (isValid(endpoint)) ? endpoint : null;
    }

    @Override
    @Deprecated
    public boolean validate() {
        // Both checks are folded in with &=, so the URL check still runs after a failed emptiness
        // check, and one warning covers either failure.
        boolean valid = true;

        // Accepts only the http and https schemes, with the ALLOW_LOCAL_URLS option.
        UrlValidator urlValidator = new UrlValidator(new String[]{"http","https"}, UrlValidator.ALLOW_LOCAL_URLS);

        valid &= !TextMatcher.isEmpty(getTag(), getUri());
        valid &= urlValidator.isValid(getUri());

        if (!valid) {
            Logger.w(TAG, "ALARM! EndpointModel is not valid.");
        }
        return valid;
    }

    @Override
    public boolean isValid() {
        return validate();
    }

    @Override
    public int hashCode() {
        // Values are lowercased before hashing while equals compares them case-sensitively. Equal
        // strings always lowercase alike, so equal models still share a hash. The 0x1f term flips
        // the same low bits in every hash.
        return(getTag().toLowerCase().hashCode() ^ 0x1f ^ getDescription().toLowerCase().hashCode() ^ getUri().toLowerCase().hashCode());
    }

    @Override
    public boolean equals(Object object) {
        // An object of the same class with equal tag, description and uri counts as equal.
        return (super.equals(object) || ((object != null) && (object.getClass() == getClass())
                && getTag().equals(((LegacyEndpointModel) object).getTag())
                && getDescription().equals(((LegacyEndpointModel) object).getDescription())
                && getUri().equals(((LegacyEndpointModel) object).getUri())));
    }

    // region Parcelable
    private LegacyEndpointModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them: tag, description, uri.
        setTag(in.readString());
        setDescription(in.readString());
        setUri(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The getters are written here, so a null field comes back from the parcel as an empty
        // string, and each getter returns the same value before and after.
        dst.writeString(getTag());
        dst.writeString(getDescription());
        dst.writeString(getUri());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LegacyEndpointModel> CREATOR = new Parcelable.Creator<LegacyEndpointModel>() {
        @Override
        public LegacyEndpointModel createFromParcel(Parcel in) {
            return new LegacyEndpointModel(in);
        }

        @Override
        public LegacyEndpointModel[] newArray(int size) {
            return new LegacyEndpointModel[size];
        }
    };
    // endregion
}
