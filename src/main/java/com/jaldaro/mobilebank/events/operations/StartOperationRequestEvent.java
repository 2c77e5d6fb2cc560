/*
 * Carries two string ids, a template id and a service id, both kept as given with no check that
 * either is set, so a reader must handle null or empty values itself.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class StartOperationRequestEvent extends BaseTimestampEvent {
    private final String mTemplateId;
    private final String mServiceId;

    public StartOperationRequestEvent(String templateId, String serviceId) {
        mTemplateId = templateId;
        mServiceId = serviceId;
    }

    public StartOperationRequestEvent(long timestampMs, String templateId, String serviceId) {
        super(timestampMs);

        mTemplateId = templateId;
        mServiceId = serviceId;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getServiceId() {
        return mServiceId;
    }
}
