/*
 * View contract for currency rates: a presenter pushes rate view models, a timestamp and a screen
 * state, and errors go through the inherited error alert.
 */
package com.jaldaro.mobilebank.mvp.view;

import com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates.CurrencyRateViewModel;

import java.sql.Timestamp;
import java.util.List;

public interface ICurrencyRatesView extends IErrorAlertView {
    void showRates(List<CurrencyRateViewModel> viewModels);
    void showTimestamp(Timestamp timestamp);
    void setScreenState(ScreenState state);

    /**
     * Five states, where loading and error each come in a full and a partial variant.
     */
    enum ScreenState {
        kNormal,
        kFullLoading,
        kPartialLoading,
        kFullError,
        kPartialError
    }
}
