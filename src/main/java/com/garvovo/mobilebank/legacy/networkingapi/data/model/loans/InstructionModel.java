/*
 * Parses payment instructions, made of a guidance text, notes and a list of detail entries, from
 * JSON. It is parcelable so it can be passed between Android components. In guidance, the &lt; and
 * &gt; entities are turned back into angle brackets when parsing. The parcel then carries the
 * already converted text, so the conversion is not repeated on reading.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.garvovo.mobilebank.legacy.networkingapi.data.InvalidPathException;
import com.garvovo.mobilebank.legacy.networkingapi.data.JsonPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstructionModel implements Parcelable {

    /**
     * Selects the objects listed under the details key, each parsed into a DetailModel.
     */
    private String PATH_TO_DETAILS = "details.*";
    private String mGuidance;
    private String mNotes;
    private List<DetailModel> mDetailsList;

    /**
     * Entity strings replaced in the guidance text during JSON parsing.
     */
    private String TAG_LT = "&lt;";
    private String TAG_GT = "&gt;";

    public static final Creator<InstructionModel> CREATOR = new Creator<InstructionModel>() {
        @Override
        public InstructionModel createFromParcel(Parcel in) {
            return new InstructionModel(in);
        }

        @Override
        public InstructionModel[] newArray(int size) {
            return new InstructionModel[size];
        }
    };

    public InstructionModel(JsonObject jsonObject) throws InvalidPathException {
        // Every occurrence is replaced, e.g. "&lt;b&gt;" becomes "<b>"; other entities and the
        // notes text are kept as received
        mGuidance = GsonUtils.getString(jsonObject, "guidance", "").replace(TAG_LT, "<").replace(TAG_GT, ">");
        mNotes = GsonUtils.getString(jsonObject, "notes", "");
        mDetailsList = new ArrayList<>();

        // A missing details path gives the empty default list, so mDetailsList stays empty rather
        // than null.
        List<JsonObject> objectList = JsonPath.getJsonObjectList(jsonObject, PATH_TO_DETAILS, Collections.emptyList());
        for (JsonObject object : objectList) {
            DetailModel detailModel = new DetailModel(object);
            mDetailsList.add(detailModel);
        }
    }

    /**
     * Private, and reached only through CREATOR.
     */
    private InstructionModel(Parcel parcel) {
        mGuidance = parcel.readString();
        mNotes = parcel.readString();
        // Rebuilt with DetailModel.CREATOR, pairing with writeTypedList in writeToParcel.
        mDetailsList = parcel.createTypedArrayList(DetailModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mGuidance);
        parcel.writeString(mNotes);
        parcel.writeTypedList(mDetailsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGuidance() {
        return mGuidance;
    }

    public String getNotes() {
        return mNotes;
    }

    public List<DetailModel> getDetailsList() {
        // Created on demand if absent, and returned as a copy, so callers cannot change the stored
        // list.
        if (mDetailsList == null) {
            mDetailsList = new ArrayList<>();
        }
        return new ArrayList<>(mDetailsList);
    }
}
