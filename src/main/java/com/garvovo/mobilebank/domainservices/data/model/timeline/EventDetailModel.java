/*
 * Declares the detail view of a timeline event as an immutable model whose accessors carry the
 * JSON names used for it; GsonAdaptersEventDetailModel reads it into ImmutableEventDetailModel's
 * builder and writes each accessor's value back out.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.annotations.SerializedName;
import com.garvovo.mobilebank.domainservices.data.model.AbstractImmutableModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.DocumentModel;

import java.util.List;

public abstract class EventDetailModel extends AbstractImmutableModel {

    // region Public Methods

    @SerializedName(JsonKeys.ID)
    public abstract String getId();

    @SerializedName(JsonKeys.TITLE)
    public abstract String getTitle();

    @SerializedName(JsonKeys.CAN_REPEAT)
    public boolean canRepeat() {
        return false;
    }

    @SerializedName(JsonKeys.AVAILABLE_DOCUMENTS)
    public abstract List<DocumentModel> getAvailableDocuments();

    // endregion


    // region JSON

    private interface JsonKeys {
        String ID = "id";
        String TITLE = "title";
        String CAN_REPEAT = "canRepeat";
        String AVAILABLE_DOCUMENTS = "availableDocuments";
    }

    // endregion

}
