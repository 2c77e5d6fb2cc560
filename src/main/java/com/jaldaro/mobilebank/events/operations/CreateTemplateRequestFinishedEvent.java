/*
 * Reports how a template creation request ended, as one of four Result constants that each hold a
 * user-facing label taken from app string resources. The class is marked deprecated.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.BaseTimestampEvent;

@Deprecated
public final class CreateTemplateRequestFinishedEvent extends BaseTimestampEvent {

    private final Result mResult;


    public CreateTemplateRequestFinishedEvent(Result result) {
        mResult = result;
    }

    public CreateTemplateRequestFinishedEvent(Result result, long timestampMs) {
        super(timestampMs);
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }

    /**
     * Each constant reads its label through Application.getContext() when the enum is first
     * initialized. A context must therefore exist by the first use of Result, and the text stays
     * fixed from then on, even if resources would resolve differently later.
     */
    public enum Result {
        kSuccess(Application.getContext().getString(R.string.label_create_template_success)),
        kError(Application.getContext().getString(R.string.label_create_template_error)),
        kErrorDuplicate(Application.getContext().getString(R.string.label_create_template_error_duplicate)),
        kCancel(Application.getContext().getString(R.string.label_create_template_cancel));

        private String mStatus;
        Result(String status) {
            mStatus = status;
        }

        public String getStatus() {
            return mStatus;
        }
    }
}
