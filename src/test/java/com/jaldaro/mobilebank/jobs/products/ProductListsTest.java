package com.jaldaro.mobilebank.jobs.products;

import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.deposits.root.LeafScrollDepositsActivity;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.deposits.DepositsRootFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoanListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.loans.LoansRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B16 and B19: the loans and the deposits lists, each opening its product's detail in the product
 * host. No screen outside the lists links to them, so they are opened the way their section
 * headers do, through the actionStart of their hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ProductListsTest {

    @Test
    public void b16_b19_listsOpenTheLoanAndTheDeposit() throws Exception {
        try (AppHarness app = new AppHarness()) {
            Products.signInAsDemo(app);

            LeafScrollLoansActivity.actionStart(app.current(), LoanListFragment.class, new Bundle());
            app.waitFor("the loans list", () -> app.isShowing(LoanListFragment.class) && app.findByText("Car loan") != null, Products.WAIT);
            app.clickText("Car loan");
            app.waitFor("the loan's detail", () -> app.isShowing(LoansRootFragment.class), Products.WAIT);
            assertNotNull(app.waitForText("About loan", Products.WAIT));
            assertNotNull(app.waitForText("2200-0001-0003", Products.WAIT));

            LeafScrollDepositsActivity.actionStart(app.current(), DepositListFragment.class, new Bundle());
            app.waitFor("the deposits list", () -> app.isShowing(DepositListFragment.class) && app.findByText("Savings deposit") != null, Products.WAIT);
            app.clickText("Savings deposit");
            app.waitFor("the deposit's detail", () -> app.isShowing(DepositsRootFragment.class), Products.WAIT);
            assertNotNull(app.waitForText("2200-0001-0004", Products.WAIT));
        }
    }
}
