/*
 * Event reporting how a limits request ended, whether by success, by error with a message, or by
 * cancel, with an optional explicit timestamp. Each Result holds a status label.
 */
package com.jaldaro.mobilebank.events.limits;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public class GetLimitsRequestFinishedEvent extends BaseTimestampEvent {
    private final Result mResult;
    private final String mErrorMessage;

    public enum Result {
        kSuccess(""),
        /**
         * The labels are read from resources when the enum class is first loaded, so
         * Application.getContext() must already return a context by then; kSuccess has an empty
         * label.
         */
        kError(Application.getContext().getResources().getString(R.string.label_get_limits_error)),
        kCancel(Application.getContext().getResources().getString(R.string.label_get_limits_cancel));

        private String mStatus;

        private Result(String status) {
            mStatus = status;
        }

        public String getStatus() {
            return mStatus;
        }
    }

    public static GetLimitsRequestFinishedEvent createSuccess() {
        return new GetLimitsRequestFinishedEvent(Result.kSuccess);
    }

    public static GetLimitsRequestFinishedEvent createError(String errorMessage) {
        // Only the error factory passes a message; the other constructors set mErrorMessage to an
        // empty string rather than null.
        return new GetLimitsRequestFinishedEvent(Result.kError, errorMessage);
    }

    public static GetLimitsRequestFinishedEvent createCancel() {
        return new GetLimitsRequestFinishedEvent(Result.kCancel);
    }

    public GetLimitsRequestFinishedEvent(Result result) {
        mResult = result;
        mErrorMessage = "";
    }

    public GetLimitsRequestFinishedEvent(Result result, String errorMessage) {
        mResult = result;
        mErrorMessage = errorMessage;
    }

    /**
     * Takes an explicit timestamp instead of the current time.
     */
    public GetLimitsRequestFinishedEvent(Result result, long timestamp) {
        super(timestamp);
        mResult = result;
        mErrorMessage = "";
    }

    public GetLimitsRequestFinishedEvent(Result result, long timestamp, String errorMessage) {
        super(timestamp);
        mResult = result;
        mErrorMessage = errorMessage;
    }

    public Result getResult() {
        return mResult;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
