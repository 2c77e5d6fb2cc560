package com.jaldaro.mobilebank.jobs.dashboard;

import static org.junit.Assert.assertNotNull;

import com.jaldaro.mobilebank.testing.AppHarness;
import com.jaldaro.mobilebank.ui.activity.account.loans.root.LeafScrollLoansActivity;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardListFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.account.cards.CardsRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Bundle;

/**
 * B8, the cards list, and B9, a card's detail opened from it. No screen of the app links to the
 * (deprecated) list any more, so it is opened the way its section header does, through the
 * actionStart of its host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CardListTest {

    @Test
    public void b8_b9_cardListShowsTheOpenCardAndOpensItsDetail() throws Exception {
        try (AppHarness app = new AppHarness()) {
            app.signIn("demo", "Demo1234");

            LeafScrollLoansActivity.actionStart(app.current(), CardListFragment.class, new Bundle());
            app.waitFor("the cards list", () -> app.isShowing(CardListFragment.class), 10_000);
            assertNotNull(app.waitForText("**1111, valid until 06/28", 10_000));
            assertNotNull(app.findByText("Order a card"));

            // B9: a card of the list opens its detail with the timeline, about and manage tabs
            app.clickText("Visa Gold");
            app.waitFor("the card detail", () -> app.isShowing(CardsRootFragment.class), 10_000);
            for (String tab : new String[]{"History", "About card", "Extra"}) {
                assertNotNull(tab, app.waitForText(tab, 5_000));
            }
            assertNotNull(app.waitForText("4111\u00a0****\u00a0****\u00a01111", 5_000));
        }
    }
}
