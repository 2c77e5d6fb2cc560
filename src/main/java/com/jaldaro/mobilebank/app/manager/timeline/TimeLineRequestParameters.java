/*
 * Carries every input of one timeline page request and decides how two requests compare and how
 * their results are stored. The base class gets page, page size and the filter's query; this class
 * adds sid, future offset, direction, filter and summary type. equals and hashCode take all of
 * these, sid included. getDbKey leaves the sid out, so two requests that differ only in sid
 * produce the same stored key.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;

class TimeLineRequestParameters extends BasePagingQueryManager.RequestParameters {

    private final TimeLineFilterModel mFilterModel;
    private final SummaryType mSummaryType;
    private String mTimelineSid;
    private int mFutureOffset;
    private Direction mDirection;

    public TimeLineRequestParameters(String sid, int futureOffset, int page, int pageSize,
                                     Direction direction, TimeLineFilterModel filterModel,
                                     SummaryType summaryType) {
        // The base query is the filter's query, or null when there is no filter.
        super(page, pageSize, filterModel == null ? null : filterModel.getQuery());
        mTimelineSid = sid;
        mFutureOffset = futureOffset;
        mDirection = direction;
        mFilterModel = filterModel;
        mSummaryType = summaryType;
    }

    public String getTimelineSid() {
        return mTimelineSid;
    }

    public int getFutureOffset() {
        return mFutureOffset;
    }

    public Direction getDirection() {
        return mDirection;
    }

    public TimeLineFilterModel getFilterModel() {
        return mFilterModel;
    }

    public SummaryType getSummaryType() {
        return mSummaryType;
    }

    /**
     * Copies every field and increases the page by one, e.g. page 2 becomes page 3 with the same
     * sid and direction.
     */
    public TimeLineRequestParameters nextPageParameters() {
        return new TimeLineRequestParameters(mTimelineSid, mFutureOffset,
            getPageNumber() + 1, getPageSize(), mDirection, mFilterModel, mSummaryType);
    }

    @Deprecated
    public TimeLineRequestParameters getWithSid(String sid) {
        return new TimeLineRequestParameters(sid, mFutureOffset,
                getPageNumber(), getPageSize(), mDirection, mFilterModel, mSummaryType);
    }

    @Override
    public String getDbKey() {
        // Null fields print as "null", e.g. offset 5, direction kPast and no filter give "<base
        // key>#5#kPast#null#<summary type>".
        return super.getDbKey() +
                "#" + String.valueOf(mFutureOffset) +
                "#" + (mDirection == null ? null : mDirection.toString()) +
                "#" + (mFilterModel == null ? null : mFilterModel.toString()) +
                "#" + (mSummaryType == null ? null : mSummaryType.toString());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TimeLineRequestParameters that = (TimeLineRequestParameters) object;

        if (getPageNumber() != that.getPageNumber()) return false;
        if (getPageSize() != that.getPageSize()) return false;
        // The query comes from the base class and is compared null-safely.
        if (getQuery() != null ? !getQuery().equals(that.getQuery()) : that.getQuery() != null)
            return false;
        if (mFutureOffset != that.mFutureOffset) return false;
        if (mTimelineSid != null ? !mTimelineSid.equals(that.mTimelineSid) : that.mTimelineSid != null)
            return false;
        if (mDirection != that.mDirection) return false;
        if (mFilterModel != null ? !mFilterModel.equals(that.mFilterModel) : that.mFilterModel != null)
            return false;
        return mSummaryType == that.mSummaryType;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal parameters give equal hashes.
        int result = mTimelineSid != null ? mTimelineSid.hashCode() : 0;
        result = 31 * result + getPageNumber();
        result = 31 * result + getPageSize();
        result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
        result = 31 * result + mFutureOffset;
        result = 31 * result + (mDirection != null ? mDirection.hashCode() : 0);
        result = 31 * result + (mFilterModel != null ? mFilterModel.hashCode() : 0);
        result = 31 * result + (mSummaryType != null ? mSummaryType.hashCode() : 0);
        result = 31 * result + (mTimelineSid != null ? mTimelineSid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TimeLineRequestParameters{" +
                "mTimelineSid='" + mTimelineSid + '\'' +
                ", mPage=" + getPageNumber() +
                ", mDirection=" + mDirection +
                ", mFutureOffset=" + mFutureOffset +
                ", mSummaryType=" + mSummaryType +
                ", mFilterModel=" + mFilterModel +
                '}';
    }
}
