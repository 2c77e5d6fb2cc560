/*
 * Abstract model that is built either collapsed or expanded. The JSON constructor stores the flag,
 * runs parseBasePart every time, and runs parseExtendedPart only when expanded. The flag is also
 * carried through a Parcel, so subclasses can check it right after super(in).
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.os.Parcel;

import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;

public abstract class BaseExpandableModel extends BaseModel {

    // region Fields

    private boolean mModelIsExpanded;

    // endregion


    // region Constructors

    protected BaseExpandableModel(Parcel in) {
        super(in);

        mModelIsExpanded = ParcelUtils.readBooleanFromParcel(in);
    }

    public BaseExpandableModel(JsonObject jsonObject, boolean expanded) throws JsonValidationException {
        super(jsonObject);

        // Set flags
        mModelIsExpanded = expanded;

        // Both hooks run inside this constructor, before any subclass constructor body or field
        // initializer. Overrides must not depend on subclass state set there.
        try {
            // Parse base part
            parseBasePart(jsonObject);

            // Parse extended part
            if (mModelIsExpanded) {
                parseExtendedPart(jsonObject);
            }

        } catch (JsonValidationException exception) {
            throw exception;

        } catch (Exception exception) {
            // Any other exception from the hooks is wrapped, so callers see only
            // JsonValidationException.
            throw new JsonValidationException(exception);
        }
    }

    // endregion


    // region Methods

    public boolean isModelExpanded() {
        return mModelIsExpanded;
    }

    // endregion


    // region Helper methods

    protected abstract void parseBasePart(JsonObject jsonObject) throws JsonValidationException;
    protected abstract void parseExtendedPart(JsonObject jsonObject) throws JsonValidationException;

    // endregion


    // region Parcelable protocol

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Written before any subclass data, because subclasses read it through super(in) before
        // deciding what follows.
        dest.writeInt(mModelIsExpanded ? 1 : 0);
    }

    // endregion
}
