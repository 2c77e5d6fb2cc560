/*
 * Gives a screen its own view of the timeline. Each provider fixes the show-future flag, filter
 * and summary type, and uses the manager shared by the current user identity. The first page has
 * to be requested first: its callback is wrapped in SidWatcher, which stores the sid from the
 * response into mTimelineSid. On handleSame, SidWatcher stores the sid last seen in cached data
 * instead. requestPage reuses that sid for later pages.
 */
package com.jaldaro.mobilebank.app.manager.timeline;

import com.annimon.stream.function.Consumer;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.ICacheCallback;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryType;

public class TimeLineProvider {

    // Fields
    private final TimeLinePagingQueryManager mManager;

    private final SummaryType mSummaryType;

    private final boolean mShowFuture;

    private final TimeLineFilterModel mFilter;

    /**
     * The only mutable field; it stays null until a sid is passed to the factory or the first-page
     * callback delivers one.
     */
    private String mTimelineSid;

    // Methods

    public static TimeLineProvider instance(boolean showFuture, TimeLineFilterModel filter, SummaryType summaryType) {
        return instance(showFuture, filter, summaryType, null);
    }

    public static TimeLineProvider instance(boolean showFuture, TimeLineFilterModel filter, SummaryType summaryType, String timelineSid) {
        // Each call builds a new provider, while the manager behind it is shared through
        // TimeLinePagingQueryManager.instance.
        return new TimeLineProvider(timelineSid, showFuture, filter, summaryType);
    }

    // Constructors

    private TimeLineProvider(String sid, boolean showFuture, TimeLineFilterModel filterModel, SummaryType summaryType) {
        // The identity is read once here, so a later change of user or language does not reach an
        // existing provider.
        PersonalCabinetContext.UserIdentity identity = ContextManager.instance()
                .getPersonalCabinetContext()
                .getUserIdentity();

        mManager = TimeLinePagingQueryManager.instance(identity.getUserId(), identity.getEndpointTag(), identity.getLangCode());
        mSummaryType = summaryType;
        mShowFuture = showFuture;
        mFilter = filterModel;
        mTimelineSid = sid;
    }

    // Methods

    public int requestFirstPage(ICacheCallback<TimeLineResponsePage> callback) {
        // The first page is always page 0 in the past direction, sent with whatever sid is held
        // now, possibly null. The watcher updates the sid before the caller's callback runs.
        return mManager.requestPage(mTimelineSid, mShowFuture,0, Direction.kPast,
                new SidWatcher(callback, sid -> this.setTimelineSid(sid)), mFilter, mSummaryType);
    }

    public int requestPage(int page, Direction direction, ICallback<TimeLineResponsePage> callback) {
        // Both null and empty sids are rejected, so requestPage must follow a first page that
        // delivered a sid.
        if (StringUtils.isEmpty(mTimelineSid)) {
            throw new IllegalStateException("Cannot make request without sid. Have you already requested first page?");
        }

        return mManager.requestPage(mTimelineSid, mShowFuture, page, direction, callback, mFilter, mSummaryType);
    }

    @Deprecated
    public void dropCache() {
        mManager.dropManagerCache();
    }

    public void cancelRequest(int requestId) {
        mManager.cancelRequest(requestId);
    }

    // Private Methods

    private void setTimelineSid(String sid) {
        mTimelineSid = sid;
    }

    // Classes

    private static class SidWatcher implements ICacheCallback<TimeLineResponsePage> {

        private final ICacheCallback<TimeLineResponsePage> mDelegate;
        private final Consumer<String> mStringConsumer;

        /**
         * Sid from the latest handleCache call; if handleSame arrives before any cache call, null
         * is passed to the consumer.
         */
        private String mCachedSid;

        private SidWatcher(ICacheCallback<TimeLineResponsePage> delegate, Consumer<String> stringConsumer) {
            mDelegate = delegate;
            mStringConsumer = stringConsumer;
        }

        @Override
        public void handleCache(TimeLineResponsePage data) {
            mCachedSid = data.getSid();

            // The delegate may be null; the sid bookkeeping still happens without it.
            if (mDelegate != null) {
                mDelegate.handleCache(data);
            }
        }

        @Override
        public void handleSame() {
            mStringConsumer.accept(mCachedSid);

            if (mDelegate != null) {
                mDelegate.handleSame();
            }
        }

        @Override
        public void handleResponse(TimeLineResponsePage data) {
            mStringConsumer.accept(data.getSid());

            if (mDelegate != null) {
                mDelegate.handleResponse(data);
            }
        }

        @Override
        public void handleError(ErrorAlertParamsHolder errorParams) {
            if (mDelegate != null) {
                mDelegate.handleError(errorParams);
            }
        }

        @Override
        public void handleCancel() {
            if (mDelegate != null) {
                mDelegate.handleCancel();
            }
        }
    }
}
