/*
 * Carries the detail view of a timeline event: its id, its title, whether it can be repeated, and
 * the documents available for it. The JSON constructor lets the superclass consume its part first,
 * then reads its own keys. It turns each element under "availableDocuments" into a DocumentModel.
 * writeToParcel likewise writes the superclass part before its own fields, in the order the Parcel
 * constructor reads them. The document list travels as a typed list that is rebuilt through
 * DocumentModel.CREATOR.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.androidcommons.data.validator.JsonValidationException;
import com.garvovo.androidcommons.util.ParcelUtils;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDetailModel extends ModelWithMetadata {

    // ----------------------------------------------------------------------
    // CLASS FIELDS
    // ----------------------------------------------------------------------

    private static final String TAG = EventDetailModel.class.getSimpleName();

    public static final Parcelable.Creator<EventDetailModel> CREATOR = new Parcelable.Creator<EventDetailModel>() {
        @Override
        public EventDetailModel createFromParcel(Parcel in) {
            return new EventDetailModel(in);
        }

        @Override
        public EventDetailModel[] newArray(int size) {
            return new EventDetailModel[size];
        }
    };


    // ----------------------------------------------------------------------
    // FIELDS
    // ----------------------------------------------------------------------

    private final String mId;
    private final String mTitle;
    private final boolean mCanRepeat;

    /**
     * Non-null after either constructor: it is built empty from JSON when no documents are
     * present, and handed out only as a copy.
     */
    private final List<DocumentModel> mAvailableDocuments;


    // ----------------------------------------------------------------------
    // CONSTRUCTORS
    // ----------------------------------------------------------------------

    public EventDetailModel(Parcel in) {
        super(in);
        mId = in.readString();
        mTitle = in.readString();
        mCanRepeat = ParcelUtils.readBooleanFromParcel(in);
        // Rebuilds each element with DocumentModel.CREATOR, matching writeTypedList in
        // writeToParcel.
        mAvailableDocuments = in.createTypedArrayList(DocumentModel.CREATOR);
    }

    public EventDetailModel(JsonObject eventDetail) throws JsonValidationException {
        super(eventDetail);

        mId = GsonUtils.getString(eventDetail, "id");
        mTitle = GsonUtils.getString(eventDetail, "title");
        // A missing "canRepeat" counts as false.
        mCanRepeat = GsonUtils.getBoolean(eventDetail, "canRepeat", false);

        mAvailableDocuments = new ArrayList<>();
        // The "*" path selects every element of "availableDocuments". The empty-list fallback
        // makes an absent array yield no documents instead of an error.
        List<JsonObject> documentsData = JsonPath.getJsonObjectList(eventDetail, "availableDocuments.*", Collections.<JsonObject>emptyList());
        for (JsonObject documentData : documentsData) {
            mAvailableDocuments.add(new DocumentModel(documentData));
        }
    }


    // ----------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass part goes first because the Parcel constructor calls super(in) before its
        // own reads.
        super.writeToParcel(parcel, flags);
        parcel.writeString(mId);
        parcel.writeString(mTitle);
        ParcelUtils.writeBooleanToParcel(parcel, mCanRepeat);
        // writeTypedList records the count, then writes each document through its own
        // writeToParcel.
        parcel.writeTypedList(mAvailableDocuments);
    }


    // ----------------------------------------------------------------------
    // PROPERTIES
    // ----------------------------------------------------------------------

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCanRepeat() {
        return mCanRepeat;
    }

    /**
     * Return a new list containing all documents available in this structure.
     */
    public List<DocumentModel> getAvailableDocuments() {
        // The copy is shallow: the DocumentModel objects themselves are shared with this model.
        return new ArrayList<>(mAvailableDocuments);
    }

}
