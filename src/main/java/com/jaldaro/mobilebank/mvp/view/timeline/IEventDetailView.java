/*
 * Declares an event-detail screen that is filled from an event model, switched between five screen
 * states, and can open a contract screen for a given contract model.
 */
package com.jaldaro.mobilebank.mvp.view.timeline;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline.EventDetailModel;

public interface IEventDetailView extends IBlockingProgressView, IErrorAlertView {

    /**
     * Loading and error each come in a full and a partial variant, and kNormal is the only state
     * that is neither.
     */
    enum ScreenState {
        kNormal,
        kFullLoading,
        kPartialLoading,
        kFullError,
        kPartialError
    }

    void initWithEventModel(EventDetailModel eventModel);
    void setScreenState(ScreenState screenState);
    void showContractScreen(ContractModel contractModel);
}
