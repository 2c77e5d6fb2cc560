/*
 * Wraps a mutable ArrayList of TemplateModel so that a whole list of templates can pass through a
 * Parcel as a single object. writeToParcel writes the list with writeTypedList, and CREATOR
 * rebuilds it through the private Parcel constructor using TemplateModel.CREATOR, so the two sides
 * must keep the same element type.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.templates;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TemplateListWrapper implements Parcelable {
    // region Fields
    private ArrayList<TemplateModel> mTemplateList;
    // endregion


    // region Constructor
    private TemplateListWrapper(Parcel in) {
        // createTypedArrayList reads back the element count and the elements that writeTypedList
        // stored in writeToParcel.
        mTemplateList = in.createTypedArrayList(TemplateModel.CREATOR);
    }

    public TemplateListWrapper(Collection<TemplateModel> templates) {
        // Copies the given collection into a new ArrayList, so later changes to the caller's
        // collection do not reach this wrapper.
        mTemplateList = new ArrayList<TemplateModel>(templates);
    }

    public TemplateListWrapper(int initialCapacity) {
        mTemplateList = new ArrayList<TemplateModel>(initialCapacity);
    }
    // endregion


    // region Parcel.Creator
    public static final Parcelable.Creator<TemplateListWrapper> CREATOR = new Parcelable.Creator<TemplateListWrapper>() {
        public TemplateListWrapper createFromParcel(Parcel in) {
            return new TemplateListWrapper(in);
        }

        public TemplateListWrapper[] newArray(int size) {
            return new TemplateListWrapper[size];
        }
    };
    // endregion


    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mTemplateList);
    }

    // endregion


    // region Methods
    public List<TemplateModel> getTemplateList() {
        // Returns the backing list itself rather than a copy, so callers who change it also change
        // what gets parcelled.
        return mTemplateList;
    }

    public void addTemplate(TemplateModel template) {
        mTemplateList.add(template);
    }

    public void addTemplates(Collection<TemplateModel> templates) {
        mTemplateList.addAll(templates);
    }
    // endregion
}
