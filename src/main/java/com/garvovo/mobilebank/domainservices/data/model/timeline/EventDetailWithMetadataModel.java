/*
 * Pairs a parsed EventDetailModel with the raw JsonObject and the metadata list it came with,
 * passing all three to ModelWithMetadata's constructor.
 */
package com.garvovo.mobilebank.domainservices.data.model.timeline;

import com.google.gson.JsonObject;
import com.garvovo.mobilebank.domainservices.data.model.common.ModelWithMetadata;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.common.MetadataModel;

import java.util.List;

public class EventDetailWithMetadataModel extends ModelWithMetadata<EventDetailModel> {

    // region Constructors

    public EventDetailWithMetadataModel(JsonObject json, List<MetadataModel> metadata, EventDetailModel data) {
        super(json, metadata, data);
    }

    // endregion

}
