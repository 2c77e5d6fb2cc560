/*
 * One parsed timeline page as handed to callbacks. The base keeps entries, page number, timestamp
 * and the end-of-direction flag. This class adds the sid, separate end flags for past and future,
 * and the summary, all set by the manager when it parses a response.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;

import java.util.List;

public class TimeLineResponsePage extends BasePagingQueryManager.ResponsePage<BaseEventModel> {

    private final String mSid;
    private final boolean mIsLastInPast;
    private final boolean mIsLastInFuture;
    private final SummaryModel mSummary;

    protected TimeLineResponsePage(String sid, List<BaseEventModel> entries, int page, long timestamp,
            boolean isLastInDirection, boolean isLastInPast, boolean isLastInFuture, SummaryModel summary) {
        // isLastInDirection matches isLastInPast for kPast requests and isLastInFuture otherwise,
        // as computed by the manager.
        super(entries, page, timestamp, isLastInDirection);
        mSid = sid;
        mIsLastInFuture = isLastInFuture;
        mIsLastInPast = isLastInPast;
        mSummary = summary;
    }

    public String getSid() {
        return mSid;
    }

    public boolean isLastInFuture() {
        return mIsLastInFuture;
    }

    public boolean isLastInPast() {
        return mIsLastInPast;
    }

    public SummaryModel getSummary() {
        return mSummary;
    }
}
