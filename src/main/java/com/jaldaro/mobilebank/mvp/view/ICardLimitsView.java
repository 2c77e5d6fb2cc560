/*
 * View for a card limits screen: shows limit models, resets one limit amount by id, closes, and
 * inherits alerts and blocking progress.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.limits.LimitModel;

import java.util.List;

public interface ICardLimitsView extends IAlertView, IBlockingProgressView {

    void showLimits(List<LimitModel> limitModels);

    void closeScreen();

    void handleLimitAmountReset(String limitId);
}
