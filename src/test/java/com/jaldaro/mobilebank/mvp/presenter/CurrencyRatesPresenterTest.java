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
 * The rates screen's rows: one per base currency of the configuration, buy and sell of the first
 * exchange category, the official rate beside them; a load that fails is shown as such.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesPresenterTest {

    private List<CurrencyRateViewModel> mRows;
    private Timestamp mTimestamp;
    private ICurrencyRatesView.ScreenState mState;
    private final List<IErrorAlertParamsHolder> mErrors = new ArrayList<>();

    @Test
    public void rowsPairTheFirstExchangeCategoryWithTheOfficialRatesAndAFailedLoadIsShown() throws Exception {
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
            assertEquals("USD 385.0/392.0 388.5, EUR 415.0/428.0 421.3, RUB 4.1/4.6 4.35", rows());
            assertNotNull(mTimestamp);
        }
    }

    private String rows() {
        StringBuilder out = new StringBuilder();
        for (CurrencyRateViewModel row : mRows) {
            out.append(out.length() > 0 ? ", " : "").append(row.getCurrency()).append(' ')
                    .append(row.getBuy()).append('/').append(row.getSell()).append(' ').append(row.getOfficial());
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
