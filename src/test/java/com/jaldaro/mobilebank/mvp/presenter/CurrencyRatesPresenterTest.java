package com.jaldaro.mobilebank.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.jaldaro.mobilebank.app.manager.ConfigManager;
import com.jaldaro.mobilebank.mvp.view.ICurrencyRatesView;
import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates.CurrencyRateViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rates screen when the bank does not answer: the error is shown, and pulling to refresh loads
 * the rows once it answers again.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesPresenterTest {

    private List<CurrencyRateViewModel> mRows;
    private Timestamp mTimestamp;
    private ICurrencyRatesView.ScreenState mState;
    private final List<IErrorAlertParamsHolder> mErrors = new ArrayList<>();

    @Test
    public void failedLoadIsShownAndTheRetryBringsTheRows() throws Exception {
        ConfigManager.instance(); // the app has loaded its configuration before the screen shows
        CurrencyRatesPresenter presenter = CurrencyRatesPresenter_.getInstance_(RuntimeEnvironment.getApplication());
        presenter.attachView(new View());

        // The bank does not answer.
        new AppHarness().close();
        presenter.requestCategoriesAndRates();
        waitFor(() -> mState == ICurrencyRatesView.ScreenState.kFullError);
        assertEquals(1, mErrors.size());

        try (AppHarness app = new AppHarness()) {
            presenter.requestCategoriesAndRates();
            waitFor(() -> mState == ICurrencyRatesView.ScreenState.kNormal && mRows != null);
            // One row per base currency of the configuration (the values are checked by the rates job).
            assertEquals("USD, EUR, RUB", currencies());
            assertNotNull(mTimestamp);
        }
    }

    private String currencies() {
        StringBuilder out = new StringBuilder();
        for (CurrencyRateViewModel row : mRows) {
            out.append(out.length() > 0 ? ", " : "").append(row.getCurrency());
        }
        return out.toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private class View implements ICurrencyRatesView {

        @Override
        public void showRates(List<CurrencyRateViewModel> viewModels) {
            mRows = viewModels;
        }

        @Override
        public void showTimestamp(Timestamp timestamp) {
            mTimestamp = timestamp;
        }

        @Override
        public void setScreenState(ScreenState state) {
            mState = state;
        }

        @Override
        public void showErrorAlertDialog(IErrorAlertParamsHolder errorAlertParamsHolder) {
            mErrors.add(errorAlertParamsHolder);
        }
    }
}
