/*
 * Bank contact details parsed from JSON like the sample above. They are exposed both as display
 * strings and as Uri values built from them. The site and Skype entries are nested link objects
 * and stay null when absent. The string getters turn null into an empty string, while the Uri
 * getters for those two links return null instead. The Parcel form puts a presence flag before
 * each optional part and writes the foreign number only when it is non-empty.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

// JSON model

/*
    {
        "site":{
            "type":"site",
            "href":"..."
        },
        "skypefull":{
            "type":"skypefull",
            "href":"..."
        },
        "alternativePhone":"",
        "email":"...",
        "phone":"..."
    }
*/

/**
 * Logic specific to the Contacts.
 */
public class ContactsModel extends BaseModel {

    // region Fields

    private static final String TAG = ContactsModel.class.getSimpleName();

    /**
     * Each field is final and assigned exactly once, in whichever constructor runs.
     */
    private final String mPhoneNumber;
    private final String mForeignPhoneNumber;
    private final String mEmail;

    private final LinkModel mSkypeNumber;
    private final LinkModel mWebSite;

    // endregion


    // region Constructors

    public ContactsModel(Parcel in) {
        super(in);

        mPhoneNumber = in.readString();
        // A false flag means no number was written. The result is then "", so a null and an empty
        // foreign number both come back as "".
        mForeignPhoneNumber = ParcelUtils.readBooleanFromParcel(in) ? in.readString() : "";
        // The read order must match writeToParcel: phone, foreign phone, site, email, Skype.
        mWebSite = ParcelUtils.readBooleanFromParcel(in) ? new LinkModel(in) : null;
        mEmail = in.readString();
        mSkypeNumber = ParcelUtils.readBooleanFromParcel(in) ? new LinkModel(in) : null;
    }

    public ContactsModel(JsonObject jsonObject) throws JsonValidationException {
        super(jsonObject);

        // Parse data model
        mPhoneNumber = GsonUtils.getString(jsonObject, "phone");
        // alternativePhone is "" in the sample, and an absent key also defaults to "".
        mForeignPhoneNumber = GsonUtils.getString(jsonObject, "alternativePhone", "");
        // site and skypefull are optional objects; the null default turns a missing one into a
        // null link.
        JsonObject site = GsonUtils.getJsonObject(jsonObject, "site", null);
        mWebSite = site != null ? new LinkModel(site) : null;
        mEmail = GsonUtils.getString(jsonObject, "email");
        JsonObject skype = GsonUtils.getJsonObject(jsonObject, "skypefull", null);
        mSkypeNumber = skype != null ? new LinkModel(skype) : null;
    }

    // endregion


    // region Parcelable protocol

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mPhoneNumber);

        // An empty or null foreign number writes only a false flag, which the reader restores as
        // "".
        ParcelUtils.writeBooleanToParcel(dest, StringUtils.isNotEmpty(mForeignPhoneNumber));
        if (StringUtils.isNotEmpty(mForeignPhoneNumber)) {
            dest.writeString(mForeignPhoneNumber);
        }

        // Same order as the Parcel constructor reads
        ParcelUtils.writeBooleanToParcel(dest, mWebSite != null);
        if (mWebSite != null) {
            mWebSite.writeToParcel(dest, flags);
        }

        // Email sits between the site and Skype entries, matching the read order.
        dest.writeString(mEmail);

        ParcelUtils.writeBooleanToParcel(dest, mSkypeNumber != null);
        if (mSkypeNumber != null) {
            mSkypeNumber.writeToParcel(dest, flags);
        }
    }

    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {

        public ContactsModel createFromParcel(Parcel in) {
            return new ContactsModel(in);
        }

        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };

    // endregion


    // region Getters / Setters

    public String getPhoneNumber() {
        return mPhoneNumber == null ? "" : mPhoneNumber;
    }

    public String getForeignPhoneNumber() {
        return mForeignPhoneNumber == null ? "" : mForeignPhoneNumber;
    }

    public String getWebSite() {
        // Returns the link's name, not its href; getWebSiteUri uses the href.
        return mWebSite == null ? "" : mWebSite.getName();
    }

    public String getEmail() {
        return mEmail == null ? "" : mEmail;
    }

    public String getSkypeNumber() {
        return mSkypeNumber == null ? "" : mSkypeNumber.getName();
    }

    public Uri getPhoneNumberUri() {
        // Hands "" rather than null to phoneNumberToUri when no phone was parsed.
        return PreCommonUtils.phoneNumberToUri(getPhoneNumber());
    }

    public Uri getForeignPhoneNumberUri() {
        return PreCommonUtils.phoneNumberToUri(getForeignPhoneNumber());
    }

    public Uri getWebSiteUri() {
        // Null, not an empty Uri, when the JSON had no site object.
        return mWebSite == null ? null : Uri.parse(mWebSite.getHref());
    }

    public Uri getEmailUri() {
        // With no email, this yields the bare "mailto:" Uri, never null.
        return Uri.parse("mailto:" + getEmail());
    }

    public Uri getSkypeUri() {
        // The href is appended after the skype: scheme; the result is null when skypefull was
        // missing.
        return mSkypeNumber == null ? null : Uri.parse("skype:" + mSkypeNumber.getHref());
    }

    // endregion
}
