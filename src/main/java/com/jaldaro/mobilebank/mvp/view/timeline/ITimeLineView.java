/*
 * Declares the timeline screen, which shows a summary keyed by a string and a list of events. The
 * event list is either replaced whole or extended at one end. The screen also sets loading
 * indicators per direction and opens an event-detail or loan screen.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import android.util.Pair;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.jaldaro.mobilebank.util.common.LoadingStateDecoratorAdapter;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.BaseEventModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.SummaryModel;

import java.util.List;

public interface ITimeLineView extends IBlockingProgressView, IErrorAlertView {

    /**
     * LoadingDirection adds kBoth to the two scroll ends, so loading can be flagged at both ends
     * at once. Each addItems call still appends at only one end.
     */
    enum LoadingDirection {kToTop, kToBottom, kBoth}
    enum ScrollDirection {kToTop, kToBottom}

    void showSummary(Pair<String, SummaryModel> model);
    void replaceItems(List<BaseEventModel> items);
    void addItems(ScrollDirection direction, List<BaseEventModel> events);
    void setLoadingState(LoadingDirection direction, LoadingStateDecoratorAdapter.LoadingState state);

    void showEventDetailScreen(BaseEventModel event);
    void showLoanInfoScreen(String contractId);
}
