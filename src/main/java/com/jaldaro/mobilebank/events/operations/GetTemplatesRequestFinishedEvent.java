/*
 * Reports how loading templates ended, as kSuccess, kError or kCancel, each with a status string.
 * Unlike most events in this package the class is not final, so it can be subclassed.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public class GetTemplatesRequestFinishedEvent extends BaseTimestampEvent {

    private final Result mResult;


    public GetTemplatesRequestFinishedEvent(Result result) {
        mResult = result;
    }

    public GetTemplatesRequestFinishedEvent(Result result, long timestampMs) {
        super(timestampMs);

        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }


    public enum Result {
        /**
         * kSuccess takes its status as a literal rather than a resource lookup, while kError and
         * kCancel read labels from Application.getContext() once, when Result is first
         * initialized.
         */
        kSuccess(""),
        kError (Application.getContext().getString(R.string.label_get_templates_error)),
        kCancel(Application.getContext().getString(R.string.label_get_templates_cancel));


        private String mStatus;


        Result(String status) {
            mStatus = status;
        }

        public String getStatus() {
            return mStatus;
        }
    }
}
